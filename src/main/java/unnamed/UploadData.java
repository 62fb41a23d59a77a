package unnamed;

/**
 * The data a quote page (HangqingPageView) uploads with its request. No file of the tree reads a
 * member of it yet.
 */
public class UploadData {
}
