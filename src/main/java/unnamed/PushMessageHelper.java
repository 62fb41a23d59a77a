/*
 * Shared instance plus a static conversion that delegates PushData to its own toMessage.
 */
package unnamed;


public class PushMessageHelper {
    public static final  PushMessageHelper INSTANCE = new  PushMessageHelper();

    public static  PushMessageHelper getInstance() {
        return INSTANCE;
    }

    public static PushMessage2 toMessage(PushData data){
        return data.toMessage();
     }
}
