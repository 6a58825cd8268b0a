package app.widget;

import java.util.ArrayList;

/**
 * Consecutive whole-number cells of one row written as one record.
 */
class CellBlock extends BasePacket {

	private ArrayList cells;

	CellBlock(ArrayList cells) {
		super(PacketType.MULRK);
		this.cells = cells;
	}

	@Override
	public byte[] getData() {
		// Row and first column, then the format index and the number of each cell, then the last
		// column.
		byte[] data = new byte[cells.size() * 6 + 6];
		BaseRequest first = (BaseRequest) cells.get(0);
		BaseRequest last = (BaseRequest) cells.get(cells.size() - 1);
		ByteWriter.writeShort(first.getRowIndex(), data, 0);
		ByteWriter.writeShort(first.getColumnIndex(), data, 2);
		int pos = 4;
		for (int i = 0; i < cells.size(); i++) {
			BaseRequest cell = (BaseRequest) cells.get(i);
			ByteWriter.writeShort(cell.getXfIndex(), data, pos);
			// A whole number is stored shifted left by two, with bit 1 marking it as an integer.
			int number = (int) ((NumericCell) cell).getNumber();
			ByteWriter.writeFourBytes((number << 2) | 2, data, pos + 2);
			pos += 6;
		}
		ByteWriter.writeShort(last.getColumnIndex(), data, pos);
		return data;
	}
}
