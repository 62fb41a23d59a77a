package unnamed;

/**
 * One drawing unit of a curve chart (price curve, volume, technical indicator). A
 * com.evtanix.android.component.curve.view.CurveViewGroup holds these in drawing order.
 */
public interface CurveChild {
}
