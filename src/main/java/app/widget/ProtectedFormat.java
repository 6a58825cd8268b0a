package app.widget;

public class ProtectedFormat extends BaseFormat
{
    protected ProtectedFormat(final Container container, final Formattable formattable) {
        super(container, formattable);
        this.setOption(BaseFormat.FORMAT_OPTION, 0);
    }
    
    ProtectedFormat(final BaseFormat baseFormat) {
        super(baseFormat);
        this.setOption(BaseFormat.FORMAT_OPTION, 0);
    }
    
    public void setProperty(final Scope scope, final Border border, final LineStyle lineStyle) throws SheetException {
        // A protected format fails before any side is touched.
        if (this.isProtected()) {
            throw new SheetException(SheetException.REFERENCED_FORMAT_ERROR);
        }
        // ALL applies the given border and line style to each of the four sides in turn.
        if (scope == Scope.ALL) {
            super.applyProperty(Scope.TOP, border, lineStyle);
            super.applyProperty(Scope.BOTTOM, border, lineStyle);
            super.applyProperty(Scope.LEFT, border, lineStyle);
            super.applyProperty(Scope.RIGHT, border, lineStyle);
            return;
        }
        // NONE clears all four sides and ignores the border and lineStyle arguments; any other
        // scope passes straight through.
        if (scope == Scope.NONE) {
            super.applyProperty(Scope.TOP, Border.NONE, LineStyle.NONE);
            super.applyProperty(Scope.BOTTOM, Border.NONE, LineStyle.NONE);
            super.applyProperty(Scope.LEFT, Border.NONE, LineStyle.NONE);
            super.applyProperty(Scope.RIGHT, Border.NONE, LineStyle.NONE);
            return;
        }
        super.applyProperty(scope, border, lineStyle);
    }
}
