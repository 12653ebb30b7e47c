package com.garvodor;

public class IntegerValidator
    implements ValueValidator
{
    private final Class<? extends Number> numberType;

    public IntegerValidator() {
        this.numberType = Integer.class;
    }

    /**
     * Check if the passed value is a number with format.
     *
     * @param s the string to be validated
     * @return an error result, or null if the value is valid
     */
    public ValidationResult checkNumber(String s) {
        // null and empty strings are accepted
        if(s==null || s.length()==0)
            return null;
        // Only Integer is parsed, so "12a" or "2147483648" fail while "-5" passes.
        try {
            if ( numberType == Integer.class )  Integer.parseInt(s);
        }
        catch ( NumberFormatException e ) {
            return new Status("not a valid number",e);
        }

        return null;
    }

    @Override
    public ValidationResult validate(Object o) {
        // A value that is not a String throws ClassCastException instead of giving an error
        // result.
        return checkNumber((String)o);
    }
}
