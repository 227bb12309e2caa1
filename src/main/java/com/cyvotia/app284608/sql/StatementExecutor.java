package com.cyvotia.app284608.sql;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app284608.component.AnalyticsComponent;

/**
 * StatementExecutor Executor that will handle all of the functionality for
 * parsing the statement dependencies, executing any qualified statements, and
 * returning number of statements executed.
 * 
 * 
 */
public abstract class StatementExecutor {

	/**
	 * executeAll executes all statements that are not marked dependent and
	 * whose dependency, if any, holds.
	 * 
	 * @param allStmts
	 *            Map of all of the statements to be checked and executed.
	 * @return int of all of the statements executed.
	 */
	public final int executeAll(Map allStmts) {
		// Only root statements, those not marked dependent, are executed; dependent ones are only
		// queried as conditions for others.
		int cnt = 0;

		// Keeps the input map's order, so roots run in the order they were given.
		Map rootlevelStatements = new LinkedHashMap();

		Iterator iter = allStmts.values().iterator();

		while (iter.hasNext()) {
			Statement s = (Statement) iter.next();

			if (!s.isDependent()) {
				rootlevelStatements.put(s.getId(), s);
			}
		}

		// this indicates we only have dependent statements and that is not good
		// b/c nothing can run
		if (!(rootlevelStatements.size() <= 0)) {
			// Run all statements that are not dependent

			boolean depOK = true;
			// If every statement is dependent, nothing runs and 0 is returned.
			iter = rootlevelStatements.values().iterator();

			while (iter.hasNext()) {
				// A dependsOn id with no matching statement leaves depOK true, so the statement
				// runs after a warning.
				depOK = true;// reset var
				Statement s = (Statement) iter.next();

				if (s.getDependsOn() != null) {// if depends is set then there
												// must be a [statement] with
												// the same ID to decide whether
												// we should run this one

					Statement dependency = (Statement) allStmts.get(s.getDependsOn());

					if (dependency != null) {
						// The dependency is evaluated, and its query run, once for every statement
						// that names it.
						depOK = evaluateDependency(dependency);
					} else {
						AnalyticsComponent
								.getLogger()
								.warn("Statement ["
										+ s.getText()
										+ "] with ID ["
										+ s.getId()
										+ "] is said to depend on statement with ID ["
										+ s.getDependsOn()
										+ "] but the latter could not be found.  The dependency will be ignored.");
					}

				}

				if (depOK) {
					AnalyticsComponent.getLogger().info(
							"Executing script: [" + s.getText() + "].");
					try {
						// A null or unknown mode makes valueOf throw; the catch below logs it and
						// the statement is not counted.
						StatementMode m = StatementMode.valueOf(s.getMode());

						if (m.equals(StatementMode.update)) {
							executeUpdate(s.getText());
						} else if (m.equals(StatementMode.insert)) {
							executeInsert(s.getText());
						}

						AnalyticsComponent.getLogger().info(
								"Script: " + "[" + s.getText()
										+ "] executed OK.");
						// Counted here even in select mode, where neither branch above runs
						// anything.
						cnt++;
					} catch (Exception ex) {
						AnalyticsComponent.getLogger().error(
								"Script error occurred on: " + s.getText()
										+ ": " + ex.getMessage());
					}
				} else {
					AnalyticsComponent
							.getLogger()
							.info("Script: ["
									+ s.getText()
									+ "] will not be executed due to a failed dependency.");
				}
			}
		}

		return cnt;
	}

	/**
	 * evaluateDependency performs checks for dependent statements.
	 * 
	 * Ab-breviations will be used in naming convention: rv = return value c =
	 * condition m = mode s = statement
	 * 
	 * @param dependency
	 *            Statement which is the dependent to be checked.
	 * @return boolean indication of whether the statement that depends on it should be run or not.
	 */
	private boolean evaluateDependency(Statement dependency) {
		// Every early return yields false, meaning the dependent statement is not run.
		boolean retValue = false;

		// Only a warning; evaluation continues either way.
		if (!dependency.isDependent()) { // is dependent flag not set? throw
											// info message
			AnalyticsComponent
					.getLogger()
					.warn("Dependent script ["
							+ dependency.getText()
							+ "] with id ["
							+ dependency.getId()
							+ "] should designate dependent=\"true\" in configuration");

		}

		String s_rv = dependency.getResult();

		// A null or unknown type logs an error and returns false.
		if (dependency.getType() == null
				|| lookup(ValueType.class, dependency.getType()) == null) {
			AnalyticsComponent.getLogger().error(
					"Dependent script [" + dependency.getText()
							+ "] with id [" + dependency.getId()
							+ "] does not designate a valid return type ["
							+ joinNames(ValueType.values())
							+ "]. Statement will be ignored.");
		} else {

			ValueType rvType = ValueType.valueOf(dependency.getType());

			// check to verify condition corresponds to a Condition
			if (dependency.getCondition() == null
					|| lookup(Condition.class, dependency.getCondition()) == null) {
				AnalyticsComponent.getLogger().error(
						"Dependent script [" + dependency.getText()
								+ "] with id [" + dependency.getId()
								+ "] does not designate a valid condition ["
								+ joinNames(Condition.values())
								+ "]. Statement will be ignored.");
			} else {

				// first validate SQL return
				Condition c = Condition.valueOf(dependency.getCondition());

				try {
					// A string type passes these checks, but no branch below evaluates it, so it
					// yields false.
					switch (rvType) {
					case integer:
						// Parsed only to validate the result: "5" passes, while "5.0" or a null
						// result throws and is caught below, returning false.
						Long.parseLong(s_rv);
						// Integer results allow only the six comparisons, not exists or
						// column_exists.
						switch (c) {
						case equal:
						case greaterthan:
						case greaterthanequal:
						case lessthan:
						case lessthanequal:
						case notequal:
							// no-op
							break;
						default:
							AnalyticsComponent
									.getLogger()
									.error("Dependent script ["
											+ dependency.getText()
											+ "] with id ["
											+ dependency.getId()
											+ "] does not describe a valid condition ["
											+ c.name()
											+ "] according to the return type ["
											+ rvType.name()
											+ "].  Statement will be ignored.");
							return retValue;
						}

						break;
					case bool:
						// parseBoolean never throws, so any result passes; anything but "true",
						// ignoring case, means false.
						Boolean.parseBoolean(s_rv);

						switch (c) {
						case exists:
						case equal:
						case column_exists:
							// no-op
							break;
						default:
							AnalyticsComponent
									.getLogger()
									.error("Dependent script ["
											+ dependency.getText()
											+ "] with id ["
											+ dependency.getId()
											+ "] does not describe a valid condition ["
											+ c.name()
											+ "] according to the return type ["
											+ rvType.name()
											+ "].  Statement will be ignored.");
							return retValue;
						}

						break;
					}
				} catch (Exception e) {
					AnalyticsComponent
							.getLogger()
							.error("Dependent script ["
									+ dependency.getText()
									+ "] with id [" + dependency.getId()
									+ "] does not describe a valid return value ["
									+ s_rv
									+ "] according to the return type ["
									+ rvType.name()
									+ "].  Statement will be ignored.");
					return retValue;
				}

				StatementMode m;

				// A missing or unknown mode falls back to select.
				if (dependency.getMode() == null) {
					AnalyticsComponent
							.getLogger()
							.warn("Dependent script ["
									+ dependency.getText()
									+ "] with id ["
									+ dependency.getId()
									+ "] does not designate a valid mode ["
									+ joinNames(Condition
											.values())
									+ "].  Default mode ["
									+ StatementMode.select.name()
									+ "] will be used.");
					m = StatementMode.select;
				} else {
					m = lookup(StatementMode.class, dependency.getMode());

					if (m == null) {
						AnalyticsComponent
								.getLogger()
								.warn("Invalid statement mode ["
										+ dependency.getMode()
										+ "] for dependent statement ["
										+ dependency.getText()
										+ "] with id ["
										+ dependency.getId()
										+ "].   Default mode ["
										+ StatementMode.select.name()
										+ "] will be used.");

						m = StatementMode.select;
					}
				}

				// validate statement mode and return type
				if (m == StatementMode.update) {
					switch (rvType) {
					case bool:
					case integer:
						// no-op
						break;
					default:
						AnalyticsComponent
								.getLogger()
								.error("Dependent script ["
										+ dependency.getText()
										+ "] with id ["
										+ dependency.getId()
										+ "] does not designate a valid return type for mode ["
										+ m.name()
										+ "]. Statement will be ignored.");

						return retValue;
					}

				}

				QueryResult sqlRv = null;

				// finally closes the query result even if reading it throws; the exception itself
				// goes to the caller.
				try {
					// evaluate the condition
					switch (m) {
					case select:
						AnalyticsComponent.getLogger().info(
								"Executing dependency script ["
										+ dependency.getText() + "]");

						sqlRv = queryData(dependency.getText());

						switch (rvType) {
						case bool:
							switch (c) {
							// Result "true" passes when the query returned a row, "false" when it
							// returned none.
							case exists:
								boolean readyValue = Boolean
										.parseBoolean(s_rv);

								// this could be checked beforehand (in the
								// config parsing phase)
								retValue = (sqlRv.hasRow() == readyValue);
								break;
							case equal:

								boolean sqlBoolValue = false;

								// An empty result counts as false, so result "false" passes;
								// otherwise column 1 of the first row must match, e.g. 1 with
								// "true".
								if (sqlRv.hasRow()) {
									sqlBoolValue = sqlRv.readBoolean();
									retValue = (sqlBoolValue == Boolean
											.parseBoolean(s_rv));
								} else {
									retValue = !Boolean.parseBoolean(s_rv);
								}
								break;
							case column_exists:
								boolean shouldExist = Boolean
										.parseBoolean(s_rv);
								String colName = dependency.getColumnName();
								// Checks the query's column names, so it works on an empty result.
								boolean exists = sqlRv.hasColumn(colName);
								retValue = (exists == shouldExist);
								break;
							default:
								retValue = false;
							}
							break;
						case integer:
							// An empty result compares as 0. Example: result "3" with greaterthan
							// passes when column 1 of the first row is 5.
							long readyLongVal = Long.parseLong(s_rv);

							long sqlLongVal = 0L;

							if (sqlRv.hasRow()) {
								sqlLongVal = sqlRv.readLong();
							}

							switch (c) {
							case equal:
								retValue = (sqlLongVal == readyLongVal);
								break;
							case greaterthan:
								retValue = (sqlLongVal > readyLongVal);
								break;
							case greaterthanequal:
								retValue = (sqlLongVal >= readyLongVal);
								break;
							case lessthan:
								retValue = (sqlLongVal < readyLongVal);
								break;
							case lessthanequal:
								retValue = (sqlLongVal <= readyLongVal);
								break;
							case notequal:
								retValue = (sqlLongVal != readyLongVal);
								break;
							}

							break;
						}

						break;
					// Update and insert dependencies run no SQL and leave the result false.
					case update:
						break;
					case insert:
						break;
					default:
						break;
					}
				} finally {
					if (sqlRv != null) {
						sqlRv.close();
					}
				}

			}
		}

		return retValue;
	}

	/**
	 * joinNames joins the names of the given enum constants with commas.
	 * 
	 * @param values
	 *            the enum constants to join.
	 * @return String of the comma separated names.
	 */
	private static String joinNames(Enum[] values) {
		// Example: ValueType values give "string,integer,bool"; an empty array gives "".
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				buffer.append(",");
			}
			buffer.append(values[i].name());
		}
		return buffer.toString();
	}

	/**
	 * lookup gives the constant of the given enum with that name, or null where there is none.
	 * 
	 * @param type
	 *            the enum to look in.
	 * @param name
	 *            the constant's name; not null.
	 * @return the constant, or null.
	 */
	private static <E extends Enum<E>> E lookup(Class<E> type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException unknown) {
			return null;
		}
	}

	/**
	 * queryData will take a SQL string and execute a select query.
	 * 
	 * @param sql
	 *            String from the query to be executed.
	 * @return QueryResult providing a wrapper object for the result of the SQL
	 *         String that was passed as a parameter.
	 */
	public abstract QueryResult queryData(String sql);

	/**
	 * executeUpdate takes the String from the SQL update statement.
	 * 
	 * @param sql
	 *            String from the statement to be executed.
	 */
	public abstract void executeUpdate(String sql);

	/**
	 * executeInsert takes the String from the SQL insert statement.
	 * 
	 * @param sql
	 *            String from the statement to be executed.
	 */
	public abstract void executeInsert(String sql);

}
