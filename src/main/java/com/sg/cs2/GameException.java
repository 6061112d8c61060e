/*
 * Checked exception that carries only a text message, with no cause.
 */
package com.sg.cs2;

public class GameException extends Exception{

	private static final long serialVersionUID = 1L;
	
	public GameException(String message){
		super(message);
	}

}
