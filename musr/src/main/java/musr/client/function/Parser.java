/*
 * Draws the tokens of a StringTokenizer in reverse order, one per line at x 200, by stacking them
 * all and popping each onto a Graphics.
 */
package musr.client.function;

import java.awt.Graphics;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * The Parser class.
 */
class Parser {
    private StringTokenizer tokens;
    private Stack stack;

    public final void setTokens(StringTokenizer st) {
        tokens = st;
    }

    public Parser(StringTokenizer st) {
        tokens = st;
        stack = new Stack();
    }

    public Parser() {
        stack = new Stack();
    }

    /**
     * Tokens must be set first; the first string is drawn at y 115.
     */
    public void parse(Graphics g) {
        while (tokens.hasMoreTokens()) {
            stack.push(tokens.nextToken());
        }

        int y = 100;
        while (!stack.empty()) {
            y += 15;
            g.drawString((String) stack.pop(), 200, y);
        }
    }
}
