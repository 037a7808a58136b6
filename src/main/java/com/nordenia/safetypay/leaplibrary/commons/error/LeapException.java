package com.nordenia.safetypay.leaplibrary.commons.error;

/**
 * LeapException class<br/>
 * Base class for all checked Exceptions that LEAP library throws<br/>
 * 
 *
 */
public class LeapException extends Exception {
    
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3854867034627181630L;
	/**
	 * Code identifying the reason of failure.<br/>
	 * Each call could have several domains of error, which would be recognized by this property.<br/>
	 * Should be the same that properties called on each mehtod @property domains of error.<br/>
	 * See each method for an understanding of what the error is about.
	 */
	public int code;
	
	/**
	 * The domain, or category, of the error<br/>
	 * Follows JAVA syntax convention to domain definition; in example: "java.lang.String.getBytes"<br/>
	 * Defines the library class, package and method that launched the exception.
	 */
	public String domain;
	
	/** 
	 * A human-readable description of the exception, or more precisely of the condition that caused it.<br/>
	 * As it's human-readable, it can change without prior notice, so don't rely on it to handle the reason of the exception.<br/>
	 * If you need to capture details, get the inner excepcion, if any.
	 */
	public String description;
	
	/**
	 * In case of subexceptions are launched from the fault location, this property holds the inside exception caught by the library.<br/>
	 * In this case, the error code and domain of this exception corresponds to the one catched.
	 */
	public Exception exception;

	/**
	 * Main constructor. Allows to define the main exception properties
	 */
	public LeapException(int code, String domain){
		// description stays null after both constructors, so it must be set directly after
		// construction.
		this.code = code;
		this.domain = domain;
	}
	
	/**
	 * Constructor that could receive an inside exception that was thrown at the point of the fault and wrapped by the LeapException. 
	 * @property  code The code identifying the reason of failure
	 * @property  domain The domain, or category, of the error
	 * @property  exception The inside exception that was thrown at the point of the fault and wrapped by the LeapException
	 */
	public LeapException(int code, String domain, Exception exception){
		this.code = code;
		this.domain = domain;
		this.exception = exception;
	}
	
	/**
	 * Performs conversion to string
	 */
	@Override
	public String toString(){
		// Same layout as LeapError.toString, but the class name is that of the runtime subclass,
		// if any.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{"+this.getClass().getName()+":{");
		buffer.append("code:"+this.code);
		if (this.domain == null){
			buffer.append(",domain:NULL");
		} else {
			buffer.append(",domain:'"+this.domain+"'");
		}
		if (this.description == null){
			buffer.append(",description:NULL");
		} else {
			buffer.append(",description:'"+this.description+"'");
		}
		if (this.exception == null){
			buffer.append(",exception:NULL");
		} else {
			buffer.append(",exception:'"+this.exception.toString()+"'");
		}
		buffer.append("}}");
		return buffer.toString();
	}

}
