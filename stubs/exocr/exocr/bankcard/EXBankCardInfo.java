package exocr.bankcard;

/** Stand-in for the exocr bank-card result: number, bank, card name and type, validity. */
public class EXBankCardInfo {
    public String strNumbers;
    public String strBankName;
    public String strCardName;
    public String strCardType;
    public String strValid;

    @Override
    public String toString() {
        return strBankName + " " + strCardName + " " + strCardType + " " + strNumbers + " " + strValid;
    }
}
