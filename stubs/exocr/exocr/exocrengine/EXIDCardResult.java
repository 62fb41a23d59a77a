package exocr.exocrengine;

/** Stand-in for the exocr ID-card result: the fields of the card's two sides. */
public class EXIDCardResult {
    public int type;
    public String name;
    public String sex;
    public String nation;
    public String birth;
    public String address;
    public String cardnum;
    public String office;
    public String validdate;
}
