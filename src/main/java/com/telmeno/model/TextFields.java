/*
 * Mutable holder of three optional strings, label, description and note, each read and written
 * through a getter and setter pair; all three start as null.
 */
package com.telmeno.model;

public class TextFields {
	
	  private String label;
	  private String description;
	  private String note;

	public String getLabel() {
	    return label;
	  }

	  public void setLabel(String label) {
	    this.label = label;
	  }

	  public String getDescription() {
	    return description;
	  }

	  public void setDescription(String description) {
	    this.description = description;
	  }

	  public String getNote() {
	    return note;
	  }

	  public void setNote(String note) {
	    this.note = note;
	  }

}
