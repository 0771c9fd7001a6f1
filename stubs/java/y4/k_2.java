// Stand-in for Firebase's renamed RemoteMessage.Notification (not served): title a and body b of a
// message's notification part.
package y4;

import E4.a_2;

public final class k_2 {

    public final String a;
    public final String b;

    public k_2(a_2 params) {
        a = params.a("title");
        b = params.a("body");
    }
}
