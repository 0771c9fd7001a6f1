// Stand-in for the collection library's renamed ArrayMap (not served): a map.
package p;

import java.util.HashMap;

public final class e_2 extends HashMap<String, String> {
}
