/*
 * Walks a generic signature in the class-file signature format and calls ElementVisitor methods
 * for each part. A nested type goes to the visitor returned by a call such as visitFirst or
 * visitFifth. visitMethodSignature handles an optional formal type parameter list, then either a
 * method signature (parameters, return type, thrown types) or a class signature (superclass,
 * interfaces). parseType is recursive and returns the index just past the type it consumed.
 * Malformed input fails with IllegalArgumentException, or with StringIndexOutOfBoundsException
 * from charAt or substring.
 */
package com.garvodor;

/**
 * Parses a generic signature and reports its parts to an {@link ElementVisitor}.
 */
public class SignatureParser {
    private final String signature;

    public SignatureParser(String signature) {
        this.signature = signature;
    }

    public void visitMethodSignature(ElementVisitor engine) {
        String sig = signature;
        int length = sig.length();
        int pos;
        // For "<T:Ljava/lang/Object;>(TT;)V", the name T is reported, its class bound is parsed
        // from index 3, and the parameters are parsed from the '(' at index 22.
        if (sig.charAt(0) == '<') {
            // formal type parameters
            pos = 2;
            char ch;
            do {
                // pos always points one past the first character of a name, so the name starts at
                // pos - 1 and has at least one character.
                int nextPos = sig.indexOf(':', pos);
                engine.visitName(sig.substring(pos - 1, nextPos));
                pos = nextPos + 1;
                char boundStart = sig.charAt(pos);
                // A parameter with only interface bounds, such as "T::Ljava/lang/Comparable;", has
                // an empty class bound, and the second ':' is left for the loop below.
                if (boundStart == 'L' || boundStart == '[' || boundStart == 'T') {
                    pos = parseType(sig, pos, engine.visitFirst());
                }
                // Each further ':' starts an interface bound. The first other character read is
                // either '>' or the first character of the next name.
                while ((ch = sig.charAt(pos++)) == ':') {
                    pos = parseType(sig, pos, engine.visitSecond());
                }
            } while (ch != '>');
        } else {
            pos = 0;
        }
        if (sig.charAt(pos) == '(') {
            pos++;
            while (sig.charAt(pos) != ')') {
                pos = parseType(sig, pos, engine.visitFifth());
            }
            // pos + 1 skips the ')' that closes the parameter list.
            pos = parseType(sig, pos + 1, engine.visitSixth());
            while (pos < length) {
                // pos + 1 skips the one character before each thrown type, which is the '^' of the
                // signature format.
                pos = parseType(sig, pos + 1, engine.visitSeventh());
            }
        } else {
            // Without parentheses this is a class signature: one superclass, then any number of
            // interfaces up to the end of the string.
            pos = parseType(sig, pos, engine.visitThird());
            while (pos < length) {
                pos = parseType(sig, pos, engine.visitFourth());
            }
        }
    }

    public void visitType(ElementVisitor engine) {
        parseType(signature, 0, engine);
    }

    private static int parseType(String sig, int pos, ElementVisitor engine) {
        // The first character selects the kind of type, and pos is moved past it before any branch
        // runs.
        char ch = sig.charAt(pos++);
        switch (ch) {
            case 'B':
            case 'C':
            case 'D':
            case 'F':
            case 'I':
            case 'J':
            case 'S':
            case 'V':
            case 'Z':
                // Primitive types and void are one character long, so the next type starts right
                // after it.
                engine.visitChar(ch);
                return pos;
            case 'L':
                {
                    // begin marks the start of the current outer or inner name; a name ends at
                    // '<', '.' or ';'.
                    int begin = pos;
                    boolean hasTypeArguments = false;
                    boolean innerClass = false;
                    while (true) {
                        char c = sig.charAt(pos++);
                        if (c != '.' && c != ';') {
                            // For "Ljava/util/List<TE;>;", java/util/List goes to visitLabel, the
                            // argument E goes to visitText through the visitor from
                            // visitCharOption('='), and the final ';' triggers visitEnd.
                            if (c == '<') {
                                String name = sig.substring(begin, pos - 1);
                                if (innerClass) {
                                    engine.visitValue(name);
                                } else {
                                    engine.visitLabel(name);
                                }
                                hasTypeArguments = true;
                                char option;
                                // The loop stops on '>' without consuming it; the outer loop then
                                // reads the '>' as an ordinary character.
                                while ((option = sig.charAt(pos)) != '>') {
                                    switch (option) {
                                        case '*':
                                            pos++;
                                            engine.visitNinth();
                                            break;
                                        case '+':
                                        case '-':
                                            pos = parseType(sig, pos + 1, engine.visitCharOption(option));
                                            break;
                                        default:
                                            pos = parseType(sig, pos, engine.visitCharOption('='));
                                            break;
                                    }
                                }
                            }
                            // Ordinary name characters, and the '>' that closes the type
                            // arguments, only advance pos.
                            continue;
                        }
                        // A name already reported at '<' is not reported again when its '.' or ';'
                        // arrives.
                        if (!hasTypeArguments) {
                            String name = sig.substring(begin, pos - 1);
                            if (innerClass) {
                                engine.visitValue(name);
                            } else {
                                engine.visitLabel(name);
                            }
                        }
                        if (c == ';') {
                            engine.visitEnd();
                            return pos;
                        }
                        // After '.', the next segment is an inner class, which is reported through
                        // visitValue instead of visitLabel.
                        begin = pos;
                        hasTypeArguments = false;
                        innerClass = true;
                    }
                }
            case 'T':
                {
                    // A type variable runs to the next ';'. "TE;" reports E and returns the index
                    // after the ';'.
                    int end = sig.indexOf(';', pos);
                    engine.visitText(sig.substring(pos, end));
                    return end + 1;
                }
            case '[':
                return parseType(sig, pos, engine.visitEighth());
            default:
                // Any other leading character, such as '(' or a lowercase letter, is rejected.
                throw new IllegalArgumentException();
        }
    }
}
