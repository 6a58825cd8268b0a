/*
 * Checked exception that can be built with a message or with none.
 */
package app.widget;

public class AppException extends Exception {
	
	public AppException(){}
	public AppException(String msg){
		super(msg);
	}

}
