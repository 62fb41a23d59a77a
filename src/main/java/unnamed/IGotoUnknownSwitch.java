/*
 * Single callback that receives the resolved frame id of a stock jump.
 */
package unnamed;

/**
 * Told the frame a stock jump really goes to, once the stock's market is known.
 */
public interface IGotoUnknownSwitch {
    void onSwitchCallBack(int frameId);
}
