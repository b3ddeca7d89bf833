/*
 * Holds the fixed set of names used to write an encryption dictionary; a new name can only be
 * added here, since the constructor is private. toString prefixes the slash, so FILTER prints
 * /Filter. Neither equals nor hashCode is overridden, so equality is identity. This matters when
 * names are PdfDictionary keys: the LinkedHashMap matches only these shared instances.
 */
package app.ui.widget;

/**
 * A PDF name such as /Filter.
 */
public class PdfName extends PdfObject2 {

	public static final PdfName FILTER = new PdfName("Filter");
	public static final PdfName STANDARD = new PdfName("Standard");
	public static final PdfName O = new PdfName("O");
	public static final PdfName U = new PdfName("U");
	public static final PdfName P = new PdfName("P");
	public static final PdfName R = new PdfName("R");
	public static final PdfName V = new PdfName("V");
	public static final PdfName LENGTH = new PdfName("Length");
	public static final PdfName ENCRYPT_METADATA = new PdfName("EncryptMetadata");
	public static final PdfName AUTH_EVENT = new PdfName("AuthEvent");
	public static final PdfName DOC_OPEN = new PdfName("DocOpen");
	public static final PdfName CFM = new PdfName("CFM");
	public static final PdfName AESV2 = new PdfName("AESV2");
	public static final PdfName V2 = new PdfName("V2");
	public static final PdfName STD_CF = new PdfName("StdCF");
	public static final PdfName CF = new PdfName("CF");
	public static final PdfName STR_F = new PdfName("StrF");
	public static final PdfName STM_F = new PdfName("StmF");

	private final String name;

	private PdfName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "/" + name;
	}
}
