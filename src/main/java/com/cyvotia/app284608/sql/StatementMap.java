package com.cyvotia.app284608.sql;

import java.util.Map;

/**
 * StatementMap used to wrap the resulting map from the SAX parser
 * 
 * 
 */
public final class StatementMap {
	/**
	 * Holds the map passed to setStatements as is; from StatementParser it is keyed by statement
	 * id in document order.
	 */
	private Map statements;

	/**
	 * getStatements fetches the statement Map.
	 * 
	 * @return Map object of the statements associated to this StatementMap.
	 */
	public final Map getStatements() {
		return this.statements;
	}

	/**
	 * setStatements associates the statements parameter to this statement map.
	 * 
	 * @param statements
	 *            Map to be associated to this StatementMap.
	 */
	public final void setStatements(Map statements) {
		this.statements = statements;
	}
}
