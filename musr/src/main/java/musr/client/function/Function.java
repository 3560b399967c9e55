/*
 * Evaluates a text expression for a given x: the constructor turns the text into postfix tokens
 * through Tokenizer, and evaluate walks them with a stack, pushing operands and replacing an
 * operator's operands with its result. A name found in the Functions table is evaluated by
 * building a nested Function from its stored expression and running it with the stacked value as
 * x, so user functions can call one another. Other names go to a fixed set of maths functions, and
 * the parent frame is cast to GUI to report unknown ones.
 */
package musr.client.function;

import java.awt.Frame;
import java.util.EmptyStackException;
import java.util.Stack;

import musr.client.dbreader.Constants;
import musr.client.dbreader.Functions;
import musr.client.gui.GUI;

/**
 * The Function class.
 */
public class Function {
    /**
     * Tokenized once in the constructor, so one expression can be evaluated for many arguments
     * without reparsing.
     */
    private Tokenizer Expression;

    public Function(String strExpression) {
        Expression = new Tokenizer(strExpression);
    }

    /**
     * Evaluates the postfix tokens with a value stack, using argument as x. When caseSensitive is
     * false, user function names are looked up in upper case.
     */
    public double evaluate(Frame parent, double argument, boolean caseSensitive, Functions functions, Constants constants) {
        // Holds Double values only; every operand and intermediate result is boxed before it is
        // pushed.
        Stack stack = new Stack();

        try {

            for (int i = 0; i < Expression.getPostfixTokenCount(); i++) {
                Token token = Expression.getPostfixToken(i);

                switch (token.getKind()) {

                    case TokenKind.funcname: {

                    // Whether the name is known is decided by the GUI case menu item, comparing in
                    // upper case when it is off; the stored value is then fetched by exact name
                    // below.
                    if (functions.functionExists(parent, token.getName())) {  //artanh etc.

                         //get the (case sensitive or not) function name
                        String functionName = new String();
                        // With caseSensitive false the name is upper-cased before the exact
                        // lookup, so "artanh" is looked up as "ARTANH".
                        if (caseSensitive==false) functionName=token.getName().toUpperCase();
                        else functionName=token.getName();

                        //get the argument as the function of another function
                        Function func = new Function(functions.getFunctionValue(functionName).toString());
                        // The argument is the value on top of the stack, already computed from the
                        // tokens inside the brackets; with "F" stored as "x*2", input "F(3)" gives
                        // postfix "3 F", so 3 is popped, the nested expression yields 6, and 6 is
                        // pushed.
                        double intermediateResult = ((Double) stack.pop()).doubleValue();
                        Double doubleResult = new Double(func.evaluate(parent, intermediateResult, caseSensitive, functions, constants));
                        stack.push(doubleResult);

                    } else {

                        // Built-in names match in any letter case, so "Sin" and "SIN" both reach
                        // Math.sin; each pops one argument and pushes one result.
                        if (token.getName().toUpperCase().equals("EXP")) {
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.exp(a);
                            stack.push(new Double(result));

                        } else if (token.getName().toUpperCase().equals("SIN")) {
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.sin(a);
                            stack.push(new Double(result));

                        } else if (token.getName().toUpperCase().equals("COS")) {
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.cos(a);
                            stack.push(new Double(result));

                        } else if (token.getName().toUpperCase().equals("TAN")) {
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.tan(a);
                            stack.push(new Double(result));

                        } else if (token.getName().toUpperCase().equals("SQRT")) {
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.sqrt(a);
                            stack.push(new Double(result));

                        } else if (token.getName().toUpperCase().equals("SQR")) {
                            // SQR squares its argument, 3 giving 9, while SQRT above takes the
                            // square root.
                            double a = ((Double) stack.pop()).doubleValue();
                            double result = Math.pow(a, 2.0);
                            stack.push(new Double(result));

                        } else {
                            // An unknown name is echoed to the console, the console input is reset
                            // to the "DB:" prompt, and an alert dialog names it.
                            System.out.println("Expression: " + token.getName() + " is undefined.");
                            ((GUI)parent).console.jta.append(((GUI)parent).console.jtf.getText() + "\n");
                            ((GUI)parent).console.jta.append("Expression: " + token.getName() + " is undefined.\n");
                            ((GUI)parent).console.jtf.setText("DB:");
                            ((GUI)parent).console.newLineRecognizer = "";
                            ((GUI)parent).popAlertDialog("Error", "Expression: " + token.getName() + " is undefined.\n", "");
                        }

                    }

                    break;
                    }

                    // Unary plus leaves the value unchanged, so the stack keeps the same shape as
                    // for negate.
                    case TokenKind.pozitive: {
                        double result = ((Double) stack.pop()).doubleValue();
                        stack.push(new Double(result));
                        break;
                    }
                    case TokenKind.negate: {
                        double result = -((Double) stack.pop()).doubleValue();
                        stack.push(new Double(result));
                        break;
                    }
                    // Pushes the Double parsed from the token's own text.
                    case TokenKind.number: {
                        stack.push(token.getValue());
                        break;
                    }
                    case TokenKind.x: {
                        stack.push(new Double(argument));
                        break;
                    }
                    case TokenKind.add: {
                        double result = ((Double) stack.pop()).doubleValue() + ((Double) stack.pop()).doubleValue();
                        stack.push(new Double(result));
                        break;
                    }
                    // The right operand is popped first, so postfix "10 4 -" pops 4, then 10, and
                    // pushes 6; divide and power keep the same order.
                    case TokenKind.subtract: {
                        double a2 = ((Double) stack.pop()).doubleValue();
                        double result = ((Double) stack.pop()).doubleValue() - a2;
                        stack.push(new Double(result));
                        break;
                    }
                    case TokenKind.multiply: {
                        double result = ((Double) stack.pop()).doubleValue() * ((Double) stack.pop()).doubleValue();
                        stack.push(new Double(result));
                        break;
                    }
                    case TokenKind.divide: {
                        double a2 = ((Double) stack.pop()).doubleValue();
                        double result = ((Double) stack.pop()).doubleValue() / a2;
                        stack.push(new Double(result));
                        break;
                    }
                    // "2 3 ^" pops 3 as the exponent and 2 as the base, giving 8.
                    case TokenKind.power: {
                        double a2 = ((Double) stack.pop()).doubleValue();
                        double result = Math.pow(((Double) stack.pop()).doubleValue(), a2);
                        stack.push(new Double(result));
                    }
                    default: {
                    }
                }
            }
        } catch (EmptyStackException e) {
            System.err.println("Error in Function parsing, method evaluate(): " + e.getMessage());
        }
        // The result is whatever is left on top of the stack after the last token.
        return ((Double) stack.pop()).doubleValue();
    }

}
