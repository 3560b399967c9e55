/*
 * Holds one token's text and kind, giving its precedence for postfix conversion and its numeric
 * value for number tokens.
 */
package musr.client.function;

/**
 * The Token class.
 */
public class Token {
    private String name;
    private TokenKind kind;

    /**
     * The kind is copied because Tokenizer reuses one TokenKind for every token it reads.
     */
    public Token(String tokenName, TokenKind tokenKind) {
        name = new String(tokenName);
        kind = new TokenKind(tokenKind.getKind());
    }

    /**
     * Larger numbers bind tighter; '(' gets 1 so no operator is popped past it, and kinds not
     * listed give -1.
     */
    public int getPrecedence() {
        if (kind.equals(TokenKind.openpar)) {
            return 1;
        } else if (kind.equals(TokenKind.add)) {
            return 2;
        } else if (kind.equals(TokenKind.subtract)) {
            return 3;
        } else if (kind.equals(TokenKind.multiply)) {
            return 4;
        } else if (kind.equals(TokenKind.divide)) {
            return 5;
        } else if (kind.equals(TokenKind.funcname) || kind.equals(TokenKind.negate) || kind.equals(TokenKind.pozitive)) {
            return 6;
        } else if (kind.equals(TokenKind.power))
            return 7;
        else {
            return -1;
        }
    }

    /**
     * Parses the token text, so it only has meaning for number tokens.
     */
    public Double getValue() {
        return new Double(name);
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind.getKind();
    }
}
