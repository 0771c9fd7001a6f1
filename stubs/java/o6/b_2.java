// Stand-in for a renamed Hilt interface (not served): a holder of a generated component, which
// d() gives.
package o6;

public interface b_2 {
    Object d();
}
