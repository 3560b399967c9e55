/*
 * Splits an expression string into tokens and reorders them into postfix form with the
 * shunting-yard method, for Function to evaluate. The constructor scans the text once, stacking
 * Tokens and unloading them into the infix array, then calls postfix, which keeps operators and
 * open brackets on one stack and builds the output on another. Unary signs, function calls and
 * right-grouping powers are settled there, and the getters read back the counts and arrays.
 */
package musr.client.function;

import java.util.Stack;

/**
 * Description: The Tokenizer class.
 */
public class Tokenizer {
    private Token[] infixExpression;
    private int infixTokenCount = 0;
    private Token[] postfixExpression;
    private int postfixTokenCount = 0;
    private int parameterCount = 0;

    public Tokenizer(String t) {

        // The trailing space ends every lookahead, since each scan loop below stops on a blank, so
        // charAt(tIndex + slash) stays inside the string for a token at the end.
        t = t + " ";
        infixTokenCount = 0;
        Stack stack = new Stack();
        int tIndex = 0;
        int slash = 0;
        TokenKind tKind = new TokenKind();

        while (tIndex < t.length()) {

            if (t.charAt(tIndex) != ' ') {//not blank

                char ch = t.charAt(tIndex);

                if (ch == '(') {
                    tKind.setKind(TokenKind.openpar);
                    slash = 1;
                } else if (ch == ')') {
                    tKind.setKind(TokenKind.closepar);
                    slash = 1;
                } else if (ch == '+') {
                    tKind.setKind(TokenKind.add);
                    slash = 1;
                } else if (ch == '-') {
                    tKind.setKind(TokenKind.subtract);
                    slash = 1;
                } else if (ch == '*') {
                    tKind.setKind(TokenKind.multiply);
                    slash = 1;
                } else if (ch == '/') {
                    tKind.setKind(TokenKind.divide);
                    slash = 1;
                } else if (ch == '^') {
                    tKind.setKind(TokenKind.power);
                    slash = 1;
                } else if (ch == 'x' && !Character.isLetterOrDigit(t.charAt(tIndex + 1))) {
                    tKind.setKind(TokenKind.x);
                    slash = 1;
                } else if (ch == 'p' && Character.isDigit(t.charAt(tIndex + 1))) {
                    parameterCount++;
                    tKind.setKind(TokenKind.parameter);
                    slash = 1;
                    while (Character.isDigit(t.charAt(tIndex + slash)))
                        slash++;
                } else if (Character.isLetter(ch)) {
                    tKind.setKind(TokenKind.funcname);
                    slash = 1;
                    while (Character.isLetterOrDigit(t.charAt(tIndex + slash)))
                        slash++;
                } else {
                    tKind.setKind(TokenKind.number);
                    slash = 1;
                    while (Character.isDigit(t.charAt(tIndex + slash)))
                        slash++;
                    if (t.charAt(tIndex + slash) == '.')
                        slash++;
                    while (Character.isDigit(t.charAt(tIndex + slash)))
                        slash++;
                    if (t.charAt(tIndex + slash) == 'E' || t.charAt(tIndex + slash) == 'e') {
                        slash++;
                        if (t.charAt(tIndex + slash) == '+' || t.charAt(tIndex + slash) == '-')
                            slash++;
                        while (Character.isDigit(t.charAt(tIndex + slash)))
                            slash++;
                    }
                }
                stack.push(new Token(t.substring(tIndex, tIndex + slash), tKind));
                infixTokenCount++;
                tIndex += slash;
            } else {
                tIndex++;
            }
        }


        infixExpression = new Token[infixTokenCount];
        // Filling from the last index while popping puts the tokens back in reading order.
        int i = infixTokenCount - 1;
        while (i >= 0)
            infixExpression[i--] = (Token) stack.pop();
        
        
        postfix();

    }


    /**
     * Each operand goes straight to the output; an operator first sends out stacked operators that
     * must run before it, then waits on the stack. For "-2*3" the minus becomes neg, '*' (4) is
     * looser than neg (6) and sends it out, giving "2 neg 3 *".
     */
    public void postfix() {

        Stack preTokens = new Stack();
        Stack postTokens = new Stack();

        // Kind of the last infix token read, -1 at the start; it decides whether '+' or '-' is
        // unary.
        int previousToken = -1;
        postfixTokenCount = 0;

        for (int i = 0; i < infixTokenCount; i++) {

            switch (infixExpression[i].getKind()) {

                case TokenKind.number:
                case TokenKind.x:
                case TokenKind.parameter: {
                    postTokens.push(infixExpression[i]);
                    postfixTokenCount++;
                    break;
                }
                // A function name waits under its '(' so it is emitted only once its argument is
                // complete.
                case TokenKind.funcname:
                case TokenKind.openpar: {
                    preTokens.push(infixExpression[i]);

                    break;
                }
                // Operators are popped up to the matching '(', which is dropped; an unmatched ')'
                // runs the stack empty and peek throws EmptyStackException.
                case TokenKind.closepar: {
                    while (((Token) preTokens.peek()).getKind() != TokenKind.openpar) {

                        postTokens.push(preTokens.pop());
                        postfixTokenCount++;
                    }
                    preTokens.pop();
                    // A function name just below the bracket is emitted after its argument, so
                    // "sin(x)" becomes "x sin".
                    if (!preTokens.empty() && ((Token) preTokens.peek()).getKind() == TokenKind.funcname) {
                        postTokens.push(preTokens.pop());
                        postfixTokenCount++;
                    }
                    break;
                }
                case TokenKind.multiply:
                case TokenKind.divide:
                case TokenKind.power: {
                    // A stacked operator is emitted when its precedence is higher than the
                    // incoming one, or equal to it for all but '^'. So "8/4/2" groups as (8/4)/2,
                    // while "2^3^2" groups as 2^(3^2), giving "2 3 2 ^ ^".
                    while (!preTokens.empty() && (infixExpression[i].getPrecedence() < ((Token) preTokens.peek()).getPrecedence()
                            || infixExpression[i].getKind() != TokenKind.power && infixExpression[i].getPrecedence() == ((Token) preTokens.peek()).getPrecedence())) {
                        postTokens.push(preTokens.pop());
                        postfixTokenCount++;
                    }
                    // With neg stacked, '^' (7) stays above it, so "-x^2" becomes "x 2 ^ neg".
                    preTokens.push(infixExpression[i]);

                    break;
                }
                // A minus at the start or right after '(' is unary and becomes neg; otherwise it
                // falls through to the binary handling shared with '+'.
                case TokenKind.subtract: {
                    if ((previousToken == -1) || (previousToken == TokenKind.openpar)) {
                        preTokens.push(new Token("neg", new TokenKind(TokenKind.negate)));

                        break;
                    }
                }
                // A plus at the start or right after '(' becomes poz, which evaluates to its
                // operand unchanged.
                case TokenKind.add: {
                    if ((previousToken == -1) || (previousToken == TokenKind.openpar)) {
                        preTokens.push(new Token("poz", new TokenKind(TokenKind.pozitive)));

                        break;
                    }
                    // An equal precedence is emitted too, so "10-4-3" groups as (10-4)-3.
                    while (!preTokens.empty() && (infixExpression[i].getPrecedence() <= ((Token) preTokens.peek()).getPrecedence())) {
                        postTokens.push(preTokens.pop());
                        postfixTokenCount++;
                    }
                    preTokens.push(infixExpression[i]);

                    break;
                }
            }
            previousToken = infixExpression[i].getKind();
        }
        while (!preTokens.empty()) {
            postTokens.push(preTokens.pop());
            postfixTokenCount++;
        }

        // As with the infix array, filling from the end while popping keeps the output order.
        postfixExpression = new Token[postfixTokenCount];
        int i = postfixTokenCount - 1;
        while (i >= 0) {
            postfixExpression[i--] = (Token) postTokens.pop();
        }
    }

    public int getInfixTokenCount() {
        return infixTokenCount;
    }

    public Token getInfixToken(int i) {
        return infixExpression[i];
    }

    public int getPostfixTokenCount() {
        return postfixTokenCount;
    }

    public Token getPostfixToken(int i) {
        return postfixExpression[i];
    }

}
