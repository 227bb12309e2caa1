/*
 * Holds one SQL statement's text and XML attributes in mutable fields, filled by the SAX handler
 * and read when statements run. Equality and hashing use only the id, so statements with equal ids
 * match whatever their text.
 */
package com.cyvotia.app284608.sql;

/**
 * Statement Simple POJO wrapper for a SQL statement
 * 
 * 
 */
public final class Statement {

	/**
	 * Map key in the parsed statements; may be null, and two null ids compare equal.
	 */
	private String id;
	private String result;
	private String type;
	/**
	 * Id of the statement whose check gates this one; null lets it run unconditionally.
	 */
	private String dependsOn;
	/**
	 * SQL text, null until the parser sees a non-blank character chunk.
	 */
	private String text;
	private String mode;
	private String condition;
	private String columnName;
	private String runAt;
	private boolean dependent = false;// default is false

	
	
	public final String getDependsOn() {
		return dependsOn;
	}

	public final void setDependsOn(String depends) {
		this.dependsOn = depends;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getId() {
		return this.id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return this.mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String s) {
		this.text = s;
	}

	public final boolean isDependent() {
		return this.dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}
	
	

	@Override
	public final int hashCode() {
		int result = 1;
		// Only id feeds the hash, matching equals; a null id yields 31*1+0 = 31.
		result = 31 * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
