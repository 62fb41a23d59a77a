/*
 * Carries the stock list an opened stock page can step through: three parallel lists indexed
 * alike, plus the index of the opened stock. Many setters are aliases that fill the same three
 * lists and the position under the spellings different callers use. Nothing checks that the lists
 * are the same length or that the position lies inside them. titleVisible starts true, while
 * allSameMarket stays false until it is set.
 */
package unnamed;

/**
 * The stock list a table hands to the stock page it opens (MiddlewareProxy.saveTitleLabelListStruct),
 * so that page can step through the neighbouring stocks. The three lists are parallel: entry i of
 * each describes one stock; position is the index of the opened stock.
 */
public class TitleLabelListStruct {
    /**
     * An index into all three lists. For example, position 2 means entry 2 of nameList, codeList
     * and marketList describes the opened stock.
     */
    public int position;
    public ServerInfoList nameList;
    public ServerInfoList codeList;
    public ServerInfoList marketList;
    /** True when every entry of marketList is the same market id. */
    public boolean allSameMarket;
    /** True when the opened page shows the list's names in its title. */
    public boolean titleVisible = true;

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

    /* The spellings other callers use for the same fields. */

    public void setIndex(int position) {
        setPosition(position);
    }

    public void setSelectedIndex(int position) {
        setPosition(position);
    }

    public void setNames(ServerInfoList nameList) {
        setNameList(nameList);
    }

    public void setStockNameList(ServerInfoList nameList) {
        setNameList(nameList);
    }

    /**
     * The first, second and third lists map to names, codes and markets, in that order.
     */
    public void setFirstList(ServerInfoList nameList) {
        setNameList(nameList);
    }

    public void setCodes(ServerInfoList codeList) {
        setCodeList(codeList);
    }

    public void setStockCodeList(ServerInfoList codeList) {
        setCodeList(codeList);
    }

    public void setSecondList(ServerInfoList codeList) {
        setCodeList(codeList);
    }

    public void setMarketIds(ServerInfoList marketList) {
        setMarketList(marketList);
    }

    public void setMarketIdList(ServerInfoList marketList) {
        setMarketList(marketList);
    }

    public void setThirdList(ServerInfoList marketList) {
        setMarketList(marketList);
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    /**
     * setFlag sets title visibility, not allSameMarket.
     */
    public void setFlag(boolean titleVisible) {
        setTitleVisible(titleVisible);
    }
}
