/*
 * Resolves integer message ids to texts for code generation settings, error reports and the Java
 * source parser. An id's high byte selects one of seven string arrays in messageTables and its low
 * byte the index inside it, so the constants, the array order and the null padding inside each
 * array must stay in step. getString returns an entry raw, formatString runs it through
 * MessageFormat, and decodeString and formatDecodedString first apply a character-wise XOR
 * transform to the entry before returning or formatting it.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * Message catalog for code generation settings, errors and the Java parser.
 */
class MessageCatalog {
    /**
     * The high byte of each base is the position of its table in messageTables: 0x0100 >> 8 = 1 is
     * errorMessages and 0x0600 >> 8 = 6 is ignoredTexts.
     */
    private static final int VARIABLE_TEXTS_BASE = 0x0000;

    private static final int ERROR_MESSAGES_BASE = 0x0100;
    private static final int PARSER_KEYWORDS_BASE = 0x0200;
    private static final int EMPTY_TEXTS_BASE = 0x0300;
    private static final int EVENT_HANDLER_TEXTS_BASE = 0x0400;
    private static final int IDENTIFIER_TEXTS_BASE = 0x0500;
    private static final int IGNORED_TEXTS_BASE = 0x0600;

    // variable property names [0-12]
    static final int VARIABLE_NAME = 0x0000;
    /**
     * Ids in one block are consecutive low bytes matching the order of the entries in
     * variableTexts; inserting a string without shifting the ids behind it makes every later id
     * resolve to its neighbour.
     */
    static final int VARIABLE_MODIFIERS = 0x0001;
    static final int USE_LOCAL_VARIABLE = 0x0002;
    static final int GEN_GETTER_METHOD = 0x0003;
    static final int VARIABLE_ANNOTATIONS = 0x0004;
    static final int TYPE_PARAMETERS = 0x0005;
    static final int CUSTOM_CREATION_CODE = 0x0006;
    static final int PRE_CREATION_CODE = 0x0007;
    static final int POST_CREATION_CODE = 0x0008;
    static final int PRE_INITIALIZATION_CODE = 0x0009;
    static final int POST_INITIALIZATION_CODE = 0x000a;
    static final int NESTED_CLASS_NAME = 0x000b;
    static final int CUSTOM_CREATE = 0x000c;

    // variable property descriptions [20-32]
    static final int VARIABLE_NAME_HELP = 0x0014;
    /**
     * Each help id is its name id plus 0x14, e.g. VARIABLE_MODIFIERS 0x0001 + 0x14 = 0x0015.
     */
    static final int VARIABLE_MODIFIERS_HELP = 0x0015;
    static final int USE_LOCAL_VARIABLE_HELP = 0x0016;
    static final int GEN_GETTER_METHOD_HELP = 0x0017;
    static final int VARIABLE_ANNOTATIONS_HELP = 0x0018;
    static final int TYPE_PARAMETERS_HELP = 0x0019;
    static final int CUSTOM_CREATION_CODE_HELP = 0x001a;
    static final int PRE_CREATION_CODE_HELP = 0x001b;
    static final int POST_CREATION_CODE_HELP = 0x001c;
    static final int PRE_INITIALIZATION_CODE_HELP = 0x001d;
    static final int POST_INITIALIZATION_CODE_HELP = 0x001e;
    static final int NESTED_CLASS_NAME_HELP = 0x001f;
    static final int CUSTOM_CREATE_HELP = 0x0020;

    // code generation setting names [40-53]
    static final int GENERATE_JAVA_SOURCE = 0x0028;
    /**
     * Setting names continue in the same variableTexts array at index 0x28 = 40, not in a table of
     * their own.
     */
    static final int DEFAULT_VARIABLE_MODIFIERS = 0x0029;
    static final int DEFAULT_USE_LOCAL_VARIABLE = 0x002a;
    static final int DEFAULT_GEN_GETTER_METHOD = 0x002b;
    static final int DEFAULT_EVENT_HANDLER_MODIFIERS = 0x002c;
    static final int MEMBER_VARIABLES_PREFIX = 0x002d;
    static final int USE_THIS_FOR_MEMBERS = 0x002e;
    static final int I18N_INIT_METHOD = 0x002f;
    static final int I18N_GET_BUNDLE_TEMPLATE = 0x0030;
    static final int I18N_GET_STRING_TEMPLATE = 0x0031;
    static final int I18N_TRANSLATE_TEMPLATE = 0x0032;
    static final int I18N_KEY_CONSTANTS_CLASS = 0x0033;
    static final int BINDING_INIT_METHOD = 0x0034;
    static final int MIGLAYOUT_API_CONSTRAINTS = 0x0035;

    // code generation setting descriptions [60-73]
    static final int GENERATE_JAVA_SOURCE_HELP = 0x003c;
    /**
     * The same offset of 0x14 links setting names to their help texts, e.g. GENERATE_JAVA_SOURCE
     * 0x28 + 0x14 = 0x3c = 60.
     */
    static final int DEFAULT_VARIABLE_MODIFIERS_HELP = 0x003d;
    static final int DEFAULT_USE_LOCAL_VARIABLE_HELP = 0x003e;
    static final int DEFAULT_GEN_GETTER_METHOD_HELP = 0x003f;
    static final int DEFAULT_EVENT_HANDLER_MODIFIERS_HELP = 0x0040;
    static final int MEMBER_VARIABLES_PREFIX_HELP = 0x0041;
    static final int USE_THIS_FOR_MEMBERS_HELP = 0x0042;
    static final int I18N_INIT_METHOD_HELP = 0x0043;
    static final int I18N_GET_BUNDLE_TEMPLATE_HELP = 0x0044;
    static final int I18N_GET_STRING_TEMPLATE_HELP = 0x0045;
    static final int I18N_TRANSLATE_TEMPLATE_HELP = 0x0046;
    static final int I18N_KEY_CONSTANTS_CLASS_HELP = 0x0047;
    static final int BINDING_INIT_METHOD_HELP = 0x0048;
    static final int MIGLAYOUT_API_CONSTRAINTS_HELP = 0x0049;
    
    /**
     * Null padding keeps indices aligned with the ids: 13 names at 0-12 plus 7 nulls put the first
     * help text at 20, and 14 setting names at 40-53 plus 6 nulls put the first setting help at
     * 60. getString returns null for a padding slot.
     */
    private static final String[] variableTexts = {
        // VARIABLE_NAME
        "Variable Name",

        // VARIABLE_MODIFIERS
        "Variable Modifiers",

        // USE_LOCAL_VARIABLE
        "Use Local Variable",

        // GEN_GETTER_METHOD
        "Gen. Getter Method",

        // VARIABLE_ANNOTATIONS
        "Variable Annotations",

        // TYPE_PARAMETERS
        "Type Parameters",

        // CUSTOM_CREATION_CODE
        "Custom Creation Code",

        // PRE_CREATION_CODE
        "Pre-Creation Code",

        // POST_CREATION_CODE
        "Post-Creation Code",

        // PRE_INITIALIZATION_CODE
        "Pre-Initialization Code",

        // POST_INITIALIZATION_CODE
        "Post-Initialization Code",

        // NESTED_CLASS_NAME
        "Nested Class Name",

        // CUSTOM_CREATE
        "Custom Create",

        // 13-19 unused
        null, null, null, null, null, null, null,

        // VARIABLE_NAME_HELP
        "The variable name.",

        // VARIABLE_MODIFIERS_HELP
        "The modifiers of the variable generated for the component.",

        // USE_LOCAL_VARIABLE_HELP
        "If true, the variable is declared as local in the initialization method. Otherwise at class level.",

        // GEN_GETTER_METHOD_HELP
        "If true, generate a public getter method for the component.",

        // VARIABLE_ANNOTATIONS_HELP
        "Annotations of component variable.",

        // TYPE_PARAMETERS_HELP
        "Parameter types of component variable.",

        // CUSTOM_CREATION_CODE_HELP
        "Custom code for creation of the component.",

        // PRE_CREATION_CODE_HELP
        "Code included before creation of the component.",

        // POST_CREATION_CODE_HELP
        "Code included after creation of the component.",

        // PRE_INITIALIZATION_CODE_HELP
        "Code included before initialization of the component.",

        // POST_INITIALIZATION_CODE_HELP
        "Code included after initialization of the component.",

        // NESTED_CLASS_NAME_HELP
        "The name of the generated nested Java class.",

        // CUSTOM_CREATE_HELP
        "Create component in createUIComponents() method.",

        // 33-39 unused
        null, null, null, null, null, null, null,

        // GENERATE_JAVA_SOURCE
        "Generate Java Source Code",

        // DEFAULT_VARIABLE_MODIFIERS
        "Default Variable Modifiers",

        // DEFAULT_USE_LOCAL_VARIABLE
        "Default Use Local Variable",

        // DEFAULT_GEN_GETTER_METHOD
        "Default Gen. Getter Method",

        // DEFAULT_EVENT_HANDLER_MODIFIERS
        "Default Event Handler Modifiers",

        // MEMBER_VARIABLES_PREFIX
        "Member Variables Prefix",

        // USE_THIS_FOR_MEMBERS
        "Use 'this' for member variables",

        // I18N_INIT_METHOD
        "I18n Initialization Method",

        // I18N_GET_BUNDLE_TEMPLATE
        "I18n 'getBundle' Template",

        // I18N_GET_STRING_TEMPLATE
        "I18n 'getString' Template",

        // I18N_TRANSLATE_TEMPLATE
        "I18n 'translate' Template",

        // I18N_KEY_CONSTANTS_CLASS
        "I18n Key Constants Class",

        // BINDING_INIT_METHOD
        "Binding Initialization Method",

        // MIGLAYOUT_API_CONSTRAINTS
        "MigLayout: API Constraints",

        // 54-59 unused
        null, null, null, null, null, null,

        // GENERATE_JAVA_SOURCE_HELP
        "If true, generate Java source code for the form.",

        // DEFAULT_VARIABLE_MODIFIERS_HELP
        "The default modifiers of the variables generated for components.",

        // DEFAULT_USE_LOCAL_VARIABLE_HELP
        "If true, the variables are declared as local in the initialization method. Otherwise at class level.",

        // DEFAULT_GEN_GETTER_METHOD_HELP
        "If true, generate public getter methods for components.",

        // DEFAULT_EVENT_HANDLER_MODIFIERS_HELP
        "The default modifiers of the event handler methods.",

        // MEMBER_VARIABLES_PREFIX_HELP
        "The prefix used for component member variables.",

        // USE_THIS_FOR_MEMBERS_HELP
        "Use 'this' to access component member variables.",

        // I18N_INIT_METHOD_HELP
        "Generate initComponentsI18n() method, which can be used to switch locale at runtime.",

        // I18N_GET_BUNDLE_TEMPLATE_HELP
        "The code template to get the resource bundle.",

        // I18N_GET_STRING_TEMPLATE_HELP
        "The code template to get strings from a resource bundle.",

        // I18N_TRANSLATE_TEMPLATE_HELP
        "The code template to translate a string into another locale (e.g. \"tr(${value})\".",

        // I18N_KEY_CONSTANTS_CLASS_HELP
        "The name of a class that contains constants for resource keys.",

        // BINDING_INIT_METHOD_HELP
        "Generate initComponentsBinding() method, which can be used to re-create bindings at runtime.",

        // MIGLAYOUT_API_CONSTRAINTS_HELP
        "MigLayout: Use API constraints in generated code."
    };

    /**
     * Error ids 0x0100-0x010c map to errorMessages indices 0-12; for instance FAILED_WRITE is
     * table 1, index 1.
     */
    static final int FAILED_READ = 0x0100;
    static final int FAILED_WRITE = 0x0101;
    static final int FAILED_GENERATE = 0x0102;
    /**
     * This text has three placeholders, so callers of formatString must pass three arguments;
     * MessageFormat leaves a placeholder without an argument as literal text such as {2}.
     */
    static final int CLASS_NAME_DUPLICATE = 0x0103;
    static final int COMPONENT_NAME_DUPLICATE = 0x0104;
    static final int EDITOR_INSTANTIATE_FAILED = 0x0105;
    /**
     * NO_PROPERTY_EDITOR likewise needs three arguments: the type, the property and the component.
     */
    static final int NO_PROPERTY_EDITOR = 0x0106;
    static final int NO_BEAN_INFO = 0x0107;
    static final int CLASS_NOT_FOUND = 0x0108;
    static final int LISTENER_UNSUPPORTED = 0x0109;
    static final int LISTENER_INTERFACE_NOT_FOUND = 0x010a;
    static final int LISTENER_METHOD_NOT_FOUND = 0x010b;
    /**
     * POST_INIT_INVOKE_FAILED takes only the class as {0}; the parenthesised parameter list is
     * plain text to MessageFormat.
     */
    static final int POST_INIT_INVOKE_FAILED = 0x010c;

    /**
     * Every entry contains at least a {0} placeholder and is meant for formatString; getString
     * would return it with the braces unfilled.
     */
    private static final String[] errorMessages = {
        // FAILED_READ
        "Failed to read \"{0}\".\n\nReason: {1}",

        // FAILED_WRITE
        "Failed to write \"{0}\".\n\nReason: {1}",

        // FAILED_GENERATE
        "Failed to generate code for \"{0}\".\n\nReason: {1}",

        // CLASS_NAME_DUPLICATE
        "Class name \"{0}\" used more than once in the form (in \"{1}\" and \"{2}\"). You must use unique class names.",

        // COMPONENT_NAME_DUPLICATE
        "Component name \"{0}\" used more than once in the form. You must use unique component names.",

        // EDITOR_INSTANTIATE_FAILED
        "Failed to instantiate a property editor of class \"{0}\".",

        // NO_PROPERTY_EDITOR
        "No property editor for type \"{0}\" found (used in property \"{1}\" of component \"{2}\".",

        // NO_BEAN_INFO
        "No bean info for class \"{0}\" available.",

        // CLASS_NOT_FOUND
        "Class \"{0}\" not found.",

        // LISTENER_UNSUPPORTED
        "Listener \"{0}\" is not supported by \"{1}\" ({2}).",

        // LISTENER_INTERFACE_NOT_FOUND
        "Listener interface \"{0}\" not found.",

        // LISTENER_METHOD_NOT_FOUND
        "Method \"{0}\" not found in listener interface \"{1}\".",

        // POST_INIT_INVOKE_FAILED
        "Failed to invoke {0}.getJavaPostInitializationString(String componentName, String propertyName)",
    };

    // Java Parser
    static final int PARSER_PACKAGE = 0x0200;
    /**
     * The first eight parser ids resolve to bare Java keywords and marker words without
     * placeholders.
     */
    static final int PARSER_IMPORT = 0x0201;
    static final int PARSER_CLASS = 0x0202;
    static final int PARSER_INTERFACE = 0x0203;
    static final int PARSER_EXTENDS = 0x0204;
    static final int PARSER_GEN_BEGIN = 0x0205;
    static final int PARSER_GEN_END = 0x0206;
    static final int PARSER_GEN_MARK = 0x0207;

    /**
     * Index 8 of parserKeywords is a null slot, so the messages start at 0x0209;
     * getString(PARSER_SYNTAX_ERROR) gives table 2, index 9, whose {0} is the line and {1} what
     * was unexpected.
     */
    static final int PARSER_SYNTAX_ERROR = 0x0209;
    static final int PARSER_PACKAGE_NAME_EXPECTED = 0x020a;
    static final int PARSER_PACKAGE_ALREADY_DECLARED = 0x020b;
    static final int PARSER_PACKAGE_IN_CLASS = 0x020c;
    static final int PARSER_IMPORT_EXPECTED = 0x020d;
    static final int PARSER_IMPORT_IN_CLASS = 0x020e;
    static final int PARSER_CLASS_ID_EXPECTED = 0x020f;
    static final int PARSER_SUPERCLASS_EXPECTED = 0x0210;
    /**
     * MessageFormat turns each doubled quote into one literal quote, so formatString yields ':'
     * expected after the given argument, while getString returns the doubled quotes unchanged.
     */
    static final int PARSER_COLON_EXPECTED = 0x0211;
    static final int PARSER_IDENTIFIER_EXPECTED = 0x0212;
    /**
     * Indices 0x13 and 0x14 are null slots, so the GEN-BEGIN/GEN-END messages resume at 0x15 = 21.
     */
    static final int PARSER_GEN_BEGIN_MISSING = 0x0215;
    static final int PARSER_GEN_END_MISSING = 0x0216;
    static final int PARSER_GEN_END_MISMATCH = 0x0217;
    /**
     * The braces in these two texts are quoted for MessageFormat: formatString outputs a bare
     * brace with the quotes removed, whereas getString keeps the quotes.
     */
    static final int PARSER_OPEN_BRACE_OUTSIDE_CLASS = 0x0218;
    static final int PARSER_CLOSE_BRACE_OUTSIDE_CLASS = 0x0219;
    /**
     * These take the bracket count as {0}, e.g. formatString(PARSER_MISSING_CLOSE_BRACES, 2) gives
     * missing 2 closing curly bracket(s).
     */
    static final int PARSER_MISSING_OPEN_BRACES = 0x021a;
    static final int PARSER_MISSING_CLOSE_BRACES = 0x021b;

    /**
     * Two null slots at 28-29 put these token descriptions at 0x1e-0x21, i.e. indices 30-33.
     */
    static final int PARSER_EOF = 0x021e;
    static final int PARSER_EMPTY = 0x021f;
    /**
     * PARSER_WORD wraps its argument in quotes, e.g. formatString(PARSER_WORD, "foo") gives word
     * "foo".
     */
    static final int PARSER_WORD = 0x0220;
    static final int PARSER_NOTHING = 0x0221;

    private static final String[] parserKeywords = {
        // PARSER_PACKAGE
        "package",

        // PARSER_IMPORT
        "import",

        // PARSER_CLASS
        "class",

        // PARSER_INTERFACE
        "interface",

        // PARSER_EXTENDS
        "extends",

        // PARSER_GEN_BEGIN
        "GEN-BEGIN",

        // PARSER_GEN_END
        "GEN-END",

        // PARSER_GEN_MARK
        "GEN-MARK",

        // 8 unused
        null,

        // PARSER_SYNTAX_ERROR
        "syntax error in line {0}: unexpected {1}; {2}",

        // PARSER_PACKAGE_NAME_EXPECTED
        "package name expected",

        // PARSER_PACKAGE_ALREADY_DECLARED
        "package already declared",

        // PARSER_PACKAGE_IN_CLASS
        "package declaration not allowed within a class",

        // PARSER_IMPORT_EXPECTED
        "import type declaration expected",

        // PARSER_IMPORT_IN_CLASS
        "import declaration not allowed within a class",

        // PARSER_CLASS_ID_EXPECTED
        "class identifier expected",

        // PARSER_SUPERCLASS_EXPECTED
        "superclass identifier expected in \"extends\" clause",

        // PARSER_COLON_EXPECTED
        "'':'' expected after \"{0}\"",

        // PARSER_IDENTIFIER_EXPECTED
        "identifier expected after \"{0}:\"",

        // 19-20 unused
        null, null,

        // PARSER_GEN_BEGIN_MISSING
        "missing \"GEN-BEGIN\" before \"GEN-END\"",

        // PARSER_GEN_END_MISSING
        "missing \"GEN-END\" after \"GEN-BEGIN\" (line {0})",

        // PARSER_GEN_END_MISMATCH
        "\"GEN-END\" identifier \"{0}\" must be equal to preceding \"GEN-BEGIN\" identifier \"{1}\"",

        // PARSER_OPEN_BRACE_OUTSIDE_CLASS
        "'{' only allowed within classes",

        // PARSER_CLOSE_BRACE_OUTSIDE_CLASS
        "'}' only allowed within classes",

        // PARSER_MISSING_OPEN_BRACES
        "missing {0} opening curly bracket(s)",

        // PARSER_MISSING_CLOSE_BRACES
        "missing {0} closing curly bracket(s)",

        // 28-29 unused
        null, null,

        // PARSER_EOF
        "EOF",

        // PARSER_EMPTY
        "",

        // PARSER_WORD
        "word \"{0}\"",

        // PARSER_NOTHING
        "NOTHING",
    };

    /**
     * Index 0 of emptyTexts is null and has no constant; the three ids address indices 1-3.
     */
    static final int EMPTY_TEXT_1 = 0x0301;
    static final int EMPTY_TEXT_2 = 0x0302;
    static final int EMPTY_TEXT_3 = 0x0303;
    private static final String[] emptyTexts = {
            null,
            "",
            "",
            "",
    };

    // event handler button texts
    static final int EVENT_HANDLER_MODIFIERS_LABEL = 0x0400;
    /**
     * EVENT_HANDLER_MODIFIERS_LABEL resolves to the same wording as
     * DEFAULT_EVENT_HANDLER_MODIFIERS, though the two live in different tables (0x0400 and
     * 0x002c).
     */
    static final int EVENT_HANDLER_NOTE = 0x0401;

    private static final String[] eventHandlerTexts = {
        "Default Event Handler Modifiers",
        "Note that existing event handler methods are not updated. Please change them if necessary in an editor.",
    };

    // identifier texts
    static final int IDENTIFIER_INVALID = 0x0500;

    /**
     * A one-entry table: only IDENTIFIER_INVALID, low byte 0, is valid here, and any id from
     * 0x0501 up to 0x05ff throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] identifierTexts = {
        "\"{0}\" is not a valid Java variable identifier.",
    };

    // ignored texts
    static final int IGNORED_LOCAL_VARIABLE_DEFAULT = 0x0600;
    /**
     * Each ignored text names the setting that overrides the property, in the order of the ids
     * 0x0600-0x0602.
     */
    static final int IGNORED_USE_LOCAL = 0x0601;
    static final int IGNORED_CUSTOM_CREATE = 0x0602;

    private static final String[] ignoredTexts = {
        "Ignored because \"Default Use Local Variable\" is true.",
        "Ignored because \"Use Local Variable\" is true.",
        "Ignored because \"Custom Create\" is true.",
    };

    /**
     * Array order is the id high byte: the seven entries cover 0x00-0x06, and an id from 0x0700
     * upward throws ArrayIndexOutOfBoundsException.
     */
    private static final String[][] messageTables = {
        variableTexts,
        errorMessages,
        parserKeywords,
        emptyTexts,
        eventHandlerTexts,
        identifierTexts,
        ignoredTexts,
    };


    static String getString( int id ) {
        // Example: CLASS_NOT_FOUND 0x0108 >> 8 = 1 selects errorMessages and 0x0108 & 0xff = 8
        // selects the class-not-found text; negative ids fail because the shifted index is
        // negative.
        return messageTables[id >> 8][id & 0x00ff];
    }

    static String formatString( int key, Object... args ) {
        // A null slot passed here makes MessageFormat throw NullPointerException, since its
        // pattern may not be null.
        return MessageFormat.format( getString( key ), args );
    }

    static String decodeString( int key ) {
        // Looks the entry up exactly as getString does, then transforms its characters.
        String text = messageTables[key >> 8][key & 0x00ff];
        // Null padding slots are returned as null rather than transformed.
        if( text == null )
            return text;

        char[] chars = text.toCharArray();

        // Walking from the last index down to 1 means chars[i-1] is still untouched when chars[i]
        // is XORed with it, so each character is combined with its stored predecessor, not an
        // already transformed one.
        for( int i = chars.length-1; i > 0; i-- )
            chars[i] ^= chars[i-1];
		// The first character has no predecessor and is XORed with the fixed value 29 instead; the
		// length check keeps an empty entry from indexing chars[0].
		if( chars.length > 0 )
			chars[0] ^= 29;

		// The result has the same length as the stored entry, since the transform maps each
		// character to exactly one character.
		return new String( chars );
	}

	static String formatDecodedString( int key, Object... args ) {
        // The transform runs before MessageFormat, so placeholders and quotes are parsed from the
        // transformed text, not the stored one.
        return MessageFormat.format( decodeString( key ), args );
    }
}
