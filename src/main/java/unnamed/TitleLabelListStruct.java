package unnamed;

/**
 * The stock list a table hands to the stock page it opens (MiddlewareProxy.saveTitleLabelListStruct),
 * so that page can step through the neighbouring stocks. The three lists are parallel: entry i of
 * each describes one stock; position is the index of the opened stock.
 */
public class TitleLabelListStruct {
    public int position;
    public ServerInfoList nameList;
    public ServerInfoList codeList;
    public ServerInfoList marketList;
    /** True when every entry of marketList is the same market id. */
    public boolean allSameMarket;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ServerInfoList getNameList() {
        return nameList;
    }

    public void setNameList(ServerInfoList nameList) {
        this.nameList = nameList;
    }

    public ServerInfoList getCodeList() {
        return codeList;
    }

    public void setCodeList(ServerInfoList codeList) {
        this.codeList = codeList;
    }

    public ServerInfoList getMarketList() {
        return marketList;
    }

    public void setMarketList(ServerInfoList marketList) {
        this.marketList = marketList;
    }

    public boolean isAllSameMarket() {
        return allSameMarket;
    }

    public void setAllSameMarket(boolean allSameMarket) {
        this.allSameMarket = allSameMarket;
    }
}
