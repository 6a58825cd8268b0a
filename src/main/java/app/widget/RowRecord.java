package app.widget;

import java.io.IOException;
import java.util.ArrayList;

import jxl.CellType;
import jxl.write.WritableCellFeatures;
import jxl.write.WritableSheet;

/**
 * A row within a sheet
 */
class RowRecord extends BasePacket
{
    /**
     * The logger
     */
    private static final Logger LOG = Logger.getLogger(RowRecord.class);

	/**
	 * The default row height
	 */
	private static int DEFAULT_HEIGHT = 0xff;
	
	/**
	 * The maximum number of columns allows within a sheet
	 */
	private static int MAX_COLUMNS = 256;
	
	/**
	 * The row index of this row
	 */
	private int rowIndex;

	/**
	 * The row height
	 */
	private int height;

	/**
	 * Flag indicating whether this row uses the standard height
	 */
	private boolean standardHeight;
	
	/**
	 * The outline level
	 */
	private int outlineLevel;
	
	/**
	 * Flag indicating whether this row has been collapsed
	 */
	private boolean collapsed;
	
	/**
	 * Flag indicating whether this row is hidden
	 */
	private boolean hidden;

	/**
	 * Flag indicating whether this row has its own xf index
	 */
	private boolean hasXf;
	
	/**
	 * The index into the xf list
	 */
	private int xfIndex;
	
	/**
	 * The number of cells in this record
	 */
	private int cellCount;
	
	/**
	 * The cells for this row
	 */
	private BaseRequest[] cells;

	/**
	 * The sheet of this row
	 */
	private WritableSheet sheet;
	
	/**
	 * Constructor
	 * 
	 * @param rowIndex
	 *            the row In dex
	 */
	public RowRecord(int rowIndex, WritableSheet sheet)
	{
		super(PacketType.ROW);
		this.rowIndex = rowIndex;
		cells = new BaseRequest[0];
		cellCount = 0;

		// Default height
		height = DEFAULT_HEIGHT;
		hidden = false;
		standardHeight = true;
		this.sheet = sheet;
	}
	
	/**
	 * Adds the widget to this row
	 * 
	 * @param cell
	 *            the widget to add
	 */
	public void addCell(BaseRequest cell)
	{
		// A column at or beyond MAX_COLUMNS (256) is logged and dropped, and the row is left
		// unchanged.
		int index = cell.getColumnIndex();

		if (index >= MAX_COLUMNS)
		{
			LOG.warn("Could not add cell at " + RangeFormatter.toReference
				(cell.getRowIndex(), cell.getColumnIndex()) +
				" because it exceeds the maximum column limit");
			return;
		}
		
		if (index >= cells.length)
		{
			BaseRequest[] oldCells = cells;
			// The array grows by at least 10 slots, or enough to hold the index. For example,
			// length 0 and index 3 gives max(10, 4) = 10, while length 10 and index 40 gives
			// max(20, 41) = 41.
			cells = new BaseRequest[Math.max(oldCells.length + 10, index + 1)];

			// Copy across
			System.arraycopy(oldCells, 0, cells, 0, oldCells.length);
		}

		// Before an existing cell is replaced, its comment is removed, and so is its data
		// validation if that is shared over a range.
		if (cells[index] != null)
		{
			WritableCellFeatures features = cells[index].getWritableCellFeatures();
			if (features != null)
			{
				// Remove the comment of the overwritten cell
				features.removeComment();

				// Remove the data validation if it is shared over a range
				if (features.getSharedDataValidationRange() != null)
				{
					features.removeSharedDataValidation();
				}
			}
		}

		cells[index] = cell;
		// cellCount is one past the highest column ever added and never shrinks. Adding column 5
		// and then column 2 leaves it at 6, with nulls in the gaps.
		cellCount = Math.max(index + 1, cellCount);
	}

    public void accept(RecordVisitor v) throws IOException
    {
        v.visit(this);
    }

    /**
     * Writes out the cells for this row.  Builds batches of cells where possible
     * 
     * @param v the record visitor
     * @exception IOException
     */
    public void writeCells(RecordVisitor v) throws IOException
    {
        // Consecutive batchable numeric cells are collected here, and a null or non-batchable cell
        // ends the current batch.
        ArrayList batch = new ArrayList();

        for (int i = 0; i < cellCount; i++)
        {
            boolean batchable = false;

            if (cells[i] != null)
            {
                if (cells[i].getType() == CellType.NUMBER)
                {
                    NumericCell nc = (NumericCell) cells[i];

                    // The number must be whole, strictly between -0x20000000 and 0x1fffffff, and
                    // have no cell format. For example, 3.0 qualifies but 3.5 does not.
                    if (nc.getNumber() == (int) nc.getNumber() &&
                        nc.getNumber() < 0x1fffffff &&
                        nc.getNumber() > -0x20000000 &&
                        nc.getCellFormat() == null)
                    {
                        batchable = true;
                    }
                }

                if (batchable)
                {
                    batch.add(cells[i]);
                }
                else
                {
                    // The pending batch is flushed first so that records come out in column order.
                    flushBatch(batch, v);
                    v.visit(cells[i]);

                    if (cells[i].getType() == CellType.STRING_FORMULA)
                    {
                        // Each formula cell is followed by a StringValueRecord holding its value.
                        v.visit(new StringValueRecord(cells[i].getValue()));
                    }
                }
            }
            else
            {
                flushBatch(batch, v);
            }
        }

        // This flushes a batch that runs up to the last column.
        flushBatch(batch, v);
    }

    /**
     * Writes out the batched cells and clears the batch
     */
    private void flushBatch(ArrayList batch, RecordVisitor v) throws IOException
    {
        if (batch.size() == 0)
        {
            return;
        }

        // Only create the Cell block if the  number of batched items is
        // greater than 2
        if (batch.size() >= 3)
        {
            v.visit(new CellBlock(batch));
        }
        else
        {
            for (BaseRequest cell : (ArrayList<BaseRequest>) batch)
            {
                v.visit(cell);
            }
        }

        // The caller reuses the same list for the next batch, so it must be emptied here.
        batch.clear();
    }

	@Override
	public byte[] getData()
	{
		// The 16-byte record holds the row index at offset 0, the cell count at 4, the height at 6
		// and the option bits at 12; all other bytes stay zero.
		byte[] data = new byte[16];
		int h = height;
		
		// Over ride the height with the default row height of the sheet
		if (sheet.getSettings().getDefaultRowHeight() != DEFAULT_HEIGHT &&
			height == DEFAULT_HEIGHT)
		{
			h = sheet.getSettings().getDefaultRowHeight();
		}
		
		ByteWriter.writeShort(rowIndex, data, 0);
		ByteWriter.writeShort(cellCount, data, 4);
		ByteWriter.writeShort(h, data, 6);
		
		// Write out the XF index
		int opts = 0x100 + outlineLevel;

		if (collapsed)
		{
			opts |= 1 << 4;
		}

		if (hidden)
		{
			opts |= 1 << 5;
		}

		if (!standardHeight)
		{
			opts |= 1 << 6;
		}

		if (hasXf)
		{
			opts |= 1 << 7;
			// The xf index fills the upper 16 bits only when the row has its own xf.
			opts |= xfIndex << 16;
		}
		
		ByteWriter.writeFourBytes(opts, data, 12);
		
		return data;
	}

	/**
	 * Accessor for the cell count
	 * 
	 * @return The number of cells in this record
	 */
	public int getCellCount()
	{
		return cellCount;
	}
	
	/**
	 * Accessor for a particular cell
	 * 
	 * @param col
	 *            the column number
	 * @return the cell at that column number
	 */
	public BaseRequest getCell(int col)
	{
		// Columns outside 0 to cellCount-1 return null, and so do unfilled gaps inside that range.
		if (col < 0 || col >= cellCount)
		{
			return null;
		}
		return cells[col];
	}

	/**
	 * Remaps the xf index of this row through the given mapper
	 * 
	 * @param mapper
	 *            the xf mapper object
	 */
	void remapXf(XfMapper mapper)
	{
		// Rows without their own xf keep xfIndex untouched.
		if (hasXf)
		{
			xfIndex = mapper.map(xfIndex);
		}
	}
}
