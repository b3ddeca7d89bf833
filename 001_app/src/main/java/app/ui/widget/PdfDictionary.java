package app.ui.widget;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PDF dictionary; keys keep the order they were put in, and a key put again replaces its value.
 */
public class PdfDictionary extends PdfObject2 {

	private final Map<PdfName, PdfObject2> entries = new LinkedHashMap<>();

	public void put(PdfName key, PdfObject2 value) {
		entries.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("<<");
		for (Map.Entry<PdfName, PdfObject2> e : entries.entrySet()) {
			buf.append(e.getKey()).append(' ').append(e.getValue());
		}
		return buf.append(">>").toString();
	}
}
