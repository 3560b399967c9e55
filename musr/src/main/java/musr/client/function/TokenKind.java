/*
 * Gives each kind of expression token an integer code and wraps one code in a mutable holder,
 * compared against those constants with equals(int).
 */
package musr.client.function;

/**
 * The TokenKind class.
 */
public class TokenKind {
    public int kind;
    public static final int openpar = 0;
    public static final int closepar = 1;
    public static final int number = 2;
    public static final int x = 3;
    public static final int add = 4;
    public static final int subtract = 5;
    public static final int multiply = 6;
    public static final int divide = 7;
    public static final int power = 8;
    public static final int parameter = 9;
    public static final int funcname = 10;
    public static final int negate = 11;
    public static final int pozitive = 12;

    public TokenKind(int tokenKind) {
        kind = tokenKind;
    }

    /**
     * -1 matches none of the codes, marking a kind not yet set.
     */
    public TokenKind() {
        kind = -1;
    }

    public boolean equals(int k) {
        return (kind == k);
    }

    public void setKind(int K) {
        kind = K;
    }

    public int getKind() {
        return kind;
    }
}
