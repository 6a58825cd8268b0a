package app.widget;

public class ProtectedFormat extends BaseFormat
{
    protected ProtectedFormat(final CellFont font, final DisplayFormat format) {
        super(font, format);
        this.setOption(BaseFormat.FORMAT_OPTION, 0);
    }
    
    ProtectedFormat(final BaseFormat baseFormat) {
        super(baseFormat);
        this.setOption(BaseFormat.FORMAT_OPTION, 0);
    }
    
    public void setBorder(final BorderSide side, final BorderLineStyle lineStyle, final BorderColour colour) throws SheetException {
        // A protected format fails before any side is touched.
        if (this.isProtected()) {
            throw new SheetException(SheetException.REFERENCED_FORMAT_ERROR);
        }
        // ALL applies the given line style and colour to each of the four sides in turn.
        if (side == BorderSide.ALL) {
            super.applyBorder(BorderSide.TOP, lineStyle, colour);
            super.applyBorder(BorderSide.BOTTOM, lineStyle, colour);
            super.applyBorder(BorderSide.LEFT, lineStyle, colour);
            super.applyBorder(BorderSide.RIGHT, lineStyle, colour);
            return;
        }
        // NONE clears all four sides and ignores the lineStyle and colour arguments; any other
        // side passes straight through.
        if (side == BorderSide.NONE) {
            super.applyBorder(BorderSide.TOP, BorderLineStyle.NONE, BorderColour.NONE);
            super.applyBorder(BorderSide.BOTTOM, BorderLineStyle.NONE, BorderColour.NONE);
            super.applyBorder(BorderSide.LEFT, BorderLineStyle.NONE, BorderColour.NONE);
            super.applyBorder(BorderSide.RIGHT, BorderLineStyle.NONE, BorderColour.NONE);
            return;
        }
        super.applyBorder(side, lineStyle, colour);
    }
}
