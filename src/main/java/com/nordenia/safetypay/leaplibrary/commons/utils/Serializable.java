package com.nordenia.safetypay.leaplibrary.commons.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Serializable interface<br/>
 * Defines primary ways for an object to get into DataOutputStream and back from DataInputStream<br/>
 * Any object that needs to be serialized should implement this interface<br/>
 * 
 *
 */
public interface Serializable {
	
	// Public methods declaration
	/**
	 * Method to write an object into an {@link DataOutputStream}.<br/>
	 * @param buffer The {@link DataOutputStream} on which the receiver should write itself.<br/>
	 * @throws IOException 
	 */
	public void writeObject(DataOutputStream buffer) throws IOException;

	/**
	 * Method to load data on the object from a previously settled {@link DataInputStream}<br/>
	 * Object should be able to populate itself and return for further handling<br/>
	 * @param buffer {@link DataInputStream} representing the object on source<br/>
	 * @throws IOException 
	 */
	public void readObject(DataInputStream buffer) throws IOException;

}
