/*
 * An exception whose message comes from one of five shared ErrorDescriptor constants, which the
 * static initialiser fills in once when the class loads.
 */
package app.widget;

public class SheetException extends NamedBase
{
    static ErrorDescriptor CELL_ADDED_ERROR;
    static ErrorDescriptor COPY_PROPERTY_ERROR;
    static ErrorDescriptor MAX_COLUMNS_ERROR;
    static ErrorDescriptor MAX_ROWS_ERROR;
    static ErrorDescriptor REFERENCED_FORMAT_ERROR;
    
    /**
     * Passes only the descriptor's message text to the superclass, and the descriptor itself is
     * not kept.
     */
    public SheetException(final ErrorDescriptor errorDescriptor) {
        super(errorDescriptor.message);
    }
    
    static {
        SheetException.REFERENCED_FORMAT_ERROR = new ErrorDescriptor("Attempt to modify a referenced format");
        SheetException.CELL_ADDED_ERROR = new ErrorDescriptor("Cell has already been added to a worksheet");
        SheetException.MAX_ROWS_ERROR = new ErrorDescriptor("The maximum number of rows permitted on a worksheet been exceeded");
        SheetException.MAX_COLUMNS_ERROR = new ErrorDescriptor("The maximum number of columns permitted on a worksheet has been exceeded");
        SheetException.COPY_PROPERTY_ERROR = new ErrorDescriptor("Error encounted when copying additional property sets");
    }
    
    /**
     * Holds one message string. Its constructor is package-private, so new descriptors are created
     * only within this package.
     */
    static class ErrorDescriptor
    {
        public String message;
        
        ErrorDescriptor(final String message) {
            this.message = message;
        }
    }
}
