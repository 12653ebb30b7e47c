/*
 * Maps integer keys to the designer's user-facing strings: validation and error messages, dialog
 * titles and hints, column labels, and descriptors for menu actions. Each key packs a group number
 * in the bits above the low eight and a slot number in the low eight. getString splits the key to
 * pick a group array from stringTable and a slot inside it. getFormattedString passes that string
 * to MessageFormat as a pattern, and addMenuEntry reads five consecutive slots into a
 * SharedAction. Only static final arrays and constants are shared. The key constants and the
 * stringTable rows must stay in step: row n must be the array whose base is n * 256.
 */
package com.garvodor;

import java.text.MessageFormat;

/**
 * String table for the designer.
 */
class DesignerStrings {

	// string bases
	private static final int validationBase = 0;
	/**
	 * Bases are multiples of 256, so base >> 8 gives the stringTable row and the low eight bits
	 * stay free for the slot; propertiesBase 256 is row 1. A group can hold at most 256 slots
	 * before its keys collide with the next base.
	 */
	private static final int propertiesBase = 256;
	private static final int structureBase = 512;
	private static final int paletteBase = 768;
	private static final int propertySheetBase = 1024;
	private static final int newComponentBase = 1280;
	private static final int newFormBase = 1536;
	private static final int chooseBeanBase = 1792;
	private static final int historyBase = 2048;
	private static final int uncaughtBase = 2304;
	private static final int componentErrorBase = 2560;
	private static final int errorLogBase = 2816;
	private static final int refreshBase = 3072;
	private static final int scrollPaneBase = 3328;
	private static final int unknownPropertyBase = 3584;
	private static final int requiredLibraryBase = 3840;
	/**
	 * Bases from here are package-visible for use with addMenuEntry or as offset keys. Gaps in the
	 * sequence map to null rows: after collapseAllBase 4352 (row 17) comes groupByCategoryBase
	 * 5120 (row 20), and stringTable holds null at rows 18 and 19.
	 */
	static final int expandAllBase = 4096;
	static final int collapseAllBase = 4352;
	static final int groupByCategoryBase = 5120;
	static final int groupByTypeBase = 5376;
	static final int alphabeticalBase = 5632;
	static final int showFilterBase = 5888;
	static final int expandBase = 6144;
	static final int collapseBase = 6400;
	static final int restoreDefaultBase = 6656;
	static final int setNullBase = 6912;
	static final int forceValueBase = 7168;
	static final int noJavaCodeBase = 7424;
	static final int undoBase = 7680;
	static final int redoBase = 7936;
	static final int cutBase = 8192;
	static final int copyBase = 8448;
	static final int pasteBase = 8704;
	static final int duplicateBase = 8960;
	static final int renameBase = 9216;
	static final int deleteBase = 9472;
	static final int customizeBase = 9728;
	static final int refreshActionBase = 9984;
	static final int moveUpBase = 10240;
	static final int moveDownBase = 10496;
	static final int bringToFrontBase = 10752;
	static final int bringForwardBase = 11008;
	static final int sendBackwardBase = 11264;
	static final int sendToBackBase = 11520;
	/**
	 * 12800 / 256 = 50. Rows 46 to 49, between sendToBackBase 11520 (row 45) and here, are null in
	 * stringTable.
	 */
	static final int copyLogBase = 12800;
	static final int clearLogBase = 13056;
	static final int propertiesActionBase = 13312;
	/**
	 * 14080 / 256 = 55, and rows 53 and 54 are null.
	 */
	static final int removeFromHistoryBase = 14080;
	/**
	 * 15360 / 256 = 60, which leaves null rows 56 to 59 after removeFromHistoryBase.
	 */
	static final int paletteManagerBase = 15360;
	static final int newCategoryBase = 15616;
	static final int addBeanBase = 15872;
	static final int editBase = 16128;
	static final int removeBase = 16384;
	static final int categoryMoveUpBase = 16640;
	static final int categoryMoveDownBase = 16896;
	static final int itemNamesBase = 17152;
	/**
	 * 17920 / 256 = 70, the last row of stringTable, after null rows 68 and 69. A key whose high
	 * part exceeds 70 throws ArrayIndexOutOfBoundsException in getString.
	 */
	static final int renameDialogBase = 17920;


	// string indices
	static final int optionZero = 0;
	/**
	 * Because validationBase is 0, optionZero to optionThree also serve as complete keys into
	 * validationMessages. For example, getString(optionTwo) returns the invalid-identifier
	 * message, which formats with one argument in {0}.
	 */
	static final int optionOne = 1;
	static final int optionTwo = 2;
	static final int optionThree = 3;


	// validation messages
	private static final String[] validationMessages = {
		/* 0*/ "Name is empty. Please enter a name.",
		/* 1*/ "Name \"{0}\" already in use. Please choose another name.",
		/* 2*/ "Name \"{0}\" is not a valid Java identifier. Please choose another name.",
		/* 3*/ "Name \"{0}\" is reserved (e.g. is a Java keyword). Please choose another name.",
	};


	// properties
	static final int propertiesNameKey = propertiesBase + 0;
	/**
	 * Keys resolve to the stored text: propertiesNameKey gives "Properties" and propertiesValueKey
	 * gives "(different values)".
	 */
	static final int propertiesValueKey = propertiesBase + 1;
	static final int propertiesNotAvailableKey = propertiesBase + 2;

	/**
	 * Offset 5 skips null slots 3 and 4, so this key gives "Code Generation". propertiesBase + 3
	 * returns null, and formatting it fails.
	 */
	static final int propertiesCodeGenerationKey = propertiesBase + 5;
	static final int propertiesNoSelectionKey = propertiesBase + 6;
	static final int propertiesNoMatchesKey = propertiesBase + 7;
	static final int propertiesNoPropertiesKey = propertiesBase + 8;

	/**
	 * Null entries are placeholders that keep each text at the slot its key constant names.
	 * Deleting one shifts every later string in the group onto the wrong key.
	 */
	private static final String[] propertiesStrings = {
		/* 0*/ "Properties",
		/* 1*/ "(different values)",
		/* 2*/ "(not available)",

		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ "Code Generation",

		/* 6*/ "no selection",
		/* 7*/ "no matches",
		/* 8*/ "no properties",
	};


	// structure
	static final int structureLabel = structureBase + 0;
	static final int errorLabel = structureBase + 1;
	/**
	 * Formats with two arguments: ("icon", "label1") yields Property "icon" references unknown
	 * component "label1". Double quotes are literal in MessageFormat; only single quotes act as
	 * escapes.
	 */
	static final int unknownComponentKey = structureBase + 2;
	static final int thisNameKey = structureBase + 3;
	static final int formLabel = structureBase + 4;
	static final int generatedClassKey = structureBase + 5;
	static final int baseFilenameKey = structureBase + 6;
	static final int customCodeKey = structureBase + 7;

	private static final String[] structureStrings = {
		/* 0*/ "Structure",
		/* 1*/ "Error",
		/* 2*/ "Property \"{0}\" references unknown component \"{1}\".",
		/* 3*/ "The name \"this\" is only allowed at top-level.",
		/* 4*/ "(form)",
		/* 5*/ "Name of generated class",
		/* 6*/ "(base filename of the .jfd form file)",
		/* 7*/ "Has custom code.",
	};


	// palette
	static final int paletteTitle = paletteBase + 0;
	static final int selectionModeTitle = paletteBase + 1;
	static final int selectionModeLabel = paletteBase + 2;
	static final int marqueeTitle = paletteBase + 3;
	static final int marqueeLabel = paletteBase + 4;
	static final int chooseBeanLabel = paletteBase + 5;
	static final int chooseBeanHint = paletteBase + 6;

	/**
	 * Slots 1 and 2 hold equal texts, as do slots 3 and 4, but they sit behind separate keys, so a
	 * title and its label can be changed independently.
	 */
	private static final String[] paletteStrings = {
		/* 0*/ "Palette",
		/* 1*/ "Selection Mode",
		/* 2*/ "Selection Mode",
		/* 3*/ "Marquee Selection",
		/* 4*/ "Marquee Selection",
		/* 5*/ "Choose Bean...",
		/* 6*/ "Choose a Bean",
	};


	// property sheet
	static final int propertyNameColumn = propertySheetBase + 0;
	static final int propertyValueColumn = propertySheetBase + 1;
	static final int editColumn = propertySheetBase + 2;
	static final int invalidValueMessage = propertySheetBase + 3;
	static final int createEditorFailed = propertySheetBase + 4;
	static final int commitSpinnerFailed = propertySheetBase + 5;
	static final int rendererFailed = propertySheetBase + 6;
	static final int editorFailed = propertySheetBase + 7;
	/**
	 * 1024 + 10 = 1034. 1034 >> 8 = 4 selects propertySheetStrings, and 1034 & 0xff = 10 selects
	 * "Properties", past null slots 8 and 9.
	 */
	static final int propertiesTab = propertySheetBase + 10;
	static final int expertPropertiesTab = propertySheetBase + 11;
	static final int readOnlyPropertiesTab = propertySheetBase + 12;
	/**
	 * Slot 15 is a choice pattern and needs a numeric argument. 0 gives "no matches", 1 gives "1
	 * match", and 4 falls in the 1< branch, whose nested {0} is formatted again to give "4
	 * matches".
	 */
	static final int matchCountFormat = propertySheetBase + 15;
	static final int noEditorAvailable = propertySheetBase + 20;

	private static final String[] propertySheetStrings = {
		/* 0*/ "Name",
		/* 1*/ "Value",
		/* 2*/ "Edit",
		/* 3*/ "Invalid value.\n\nUnknown reason ({0}).",
		/* 4*/ "Failed to create property editor \"{0}\" for property \"{1}\".",
		/* 5*/ "Failed to commit spinner value.",
		/* 6*/ "Exception occurred in renderer of property \"{0}\".",
		/* 7*/ "Exception occurred in editor of property \"{0}\".",

		/* 8*/ null,
		/* 9*/ null,

		/*10*/ "Properties",
		/*11*/ "Expert Properties",
		/*12*/ "Read-only Properties",

		/*13*/ null,
		/*14*/ null,

		/*15*/ "{0,choice,0#no matches|1#1 match|1<{0} matches}",

		/*16*/ null,
		/*17*/ null,
		/*18*/ null,
		/*19*/ null,

		/*20*/ "(no editor available)",
	};


	// new component dialog
	static final int newComponentTitle = newComponentBase + 0;
	static final int newComponentDescription = newComponentBase + 1;
	static final int newComponentHint = newComponentBase + 2;

	/**
	 * {0} takes the single argument, so "JPanel" yields "New JPanel" and "Create a new JPanel".
	 */
	private static final String[] newComponentStrings = {
		/* 0*/ "New {0}",
		/* 1*/ "Create a new {0}",
		/* 2*/ "Choose a layout manager and set initial properties.",
	};


	// new form dialog
	static final int newFormTitle = newFormBase + 0;
	static final int newFormDescription = newFormBase + 1;
	static final int newFormHint = newFormBase + 2;

	/**
	 * Offset 6 follows null slots 3 to 5, so superclassLabel resolves to "Superclass".
	 */
	static final int superclassLabel = newFormBase + 6;
	static final int superclassTitle = newFormBase + 7;
	static final int superclassHint = newFormBase + 8;

	private static final String[] newFormStrings = {
		/* 0*/ "New Form",
		/* 1*/ "Create a new Form",
		/* 2*/ "Specify layout and localization options.",

		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,

		/* 6*/ "Superclass",
		/* 7*/ "Choose a superclass",
		/* 8*/ "Select the class name of the superclass for the new form.",
	};


	// choose bean dialog/message
	static final int chooseBeanTitle = chooseBeanBase + 0;
	static final int chooseBeanDescription = chooseBeanBase + 1;
	static final int chooseBeanPromptHint = chooseBeanBase + 2;
	static final int loadFailedMessage = chooseBeanBase + 3;
	static final int loadFailedNotFound = chooseBeanBase + 4;
	static final int loadFailedProblem = chooseBeanBase + 5;
	/**
	 * Slot 9 begins with a space, so appending it directly to a message that ends in a period
	 * keeps the sentences apart. Slots 6 to 8 before it are null.
	 */
	static final int classPathHint = chooseBeanBase + 9;
	static final int unsupportedClass = chooseBeanBase + 18;
	/**
	 * Slot 19 starts with two line breaks and uses {0} and {1} twice each. MessageFormat puts the
	 * same argument at every occurrence of a placeholder number.
	 */
	static final int javaVersionMessage = chooseBeanBase + 19;

	private static final String[] chooseBeanStrings = {
		/* 0*/ "Choose Bean",
		/* 1*/ "Choose a JavaBean",
		/* 2*/ "Select the class name of a JavaBean that you want to add to the form.",
		/* 3*/ "Failed to load the class \"{0}\".\n\n" +
			"Please check the class name and make sure that the class is in the class path.",
		/* 4*/ "Failed to load the class \"{0}\" because the class \"{1}\" could not be found.\n\n" +
			"Please make sure that the class is in the class path.",
		/* 5*/ "Failed to load the class \"{0}\" because of following problem:\n\n{1}",

		/* 6*/ null,
		/* 7*/ null,
		/* 8*/ null,

		/* 9*/ " Use the Project dialog to add JARs or class folders to the class path.",

		/*10*/ null,
		/*11*/ null,
		/*12*/ null,
		/*13*/ null,
		/*14*/ null,
		/*15*/ null,
		/*16*/ null,
		/*17*/ null,

		/*18*/ "Class \"{0}\" is not yet supported.",
		/*19*/ "\n\n" +
			"Seems that the class is compiled for a Java version, which is newer than the Java VM that is currently running {0} (Java {1}). To use the class in JFormDesigner, either compile it for Java {1} or run {0} on a newer version of Java.",
	};


	// history
	static final int historyTitle = historyBase + 0;
	static final int historyMatchesTitle = historyBase + 1;
	/**
	 * This is a plain placeholder with no choice pattern, so the word after the number is the same
	 * for every count, unlike matchCountFormat.
	 */
	static final int matchesCount = historyBase + 2;
	static final int paletteMatchesTitle = historyBase + 3;

	/**
	 * MessageFormat turns each doubled apostrophe into one quote, so the argument "lib" gives
	 * Scanning 'lib'... A single apostrophe would instead open a quoted section and leave {0}
	 * unreplaced.
	 */
	static final int scanningMessage = historyBase + 4;

	static final int missingLabel = historyBase + 5;

	private static final String[] historyStrings = {
		/* 0*/ "History",
		/* 1*/ "History matches",
		/* 2*/ "{0} matches",
		/* 3*/ "Palette matches",

		/* 4*/ "Scanning ''{0}''...",

		/* 5*/ "(missing)",
	};


	// uncaught exceptions
	static final int uncaughtSetModel = uncaughtBase + 0;
	static final int uncaughtModelEvents = uncaughtBase + 1;
	static final int uncaughtLayoutManager = uncaughtBase + 2;
	static final int uncaughtLayoutConstraints = uncaughtBase + 3;
	static final int uncaughtAddComponent = uncaughtBase + 4;
	static final int uncaughtRemoveComponent = uncaughtBase + 5;
	static final int uncaughtSetProperty = uncaughtBase + 6;
	/**
	 * Takes three arguments, with {2} receiving the layout class text.
	 */
	static final int uncaughtSetLayoutProperty = uncaughtBase + 7;
	static final int uncaughtSetConstraintsProperty = uncaughtBase + 8;
	/**
	 * Offset 10 skips the null slot 9.
	 */
	static final int uncaughtRemoveComponents = uncaughtBase + 10;
	static final int notVisualComponent = uncaughtBase + 11;

	private static final String[] uncaughtStrings = {
		/* 0*/ "Uncaught exception while setting form model.",
		/* 1*/ "Uncaught exception while handling form model events.",
		/* 2*/ "Uncaught exception while updating form layout manager.",
		/* 3*/ "Uncaught exception while updating form layout constraints.",
		/* 4*/ "Uncaught exception while adding component to container \"{0}\".",
		/* 5*/ "Uncaught exception while removing component from container \"{0}\".",
		/* 6*/ "Uncaught exception while setting property \"{0}\" to \"{1}\".",
		/* 7*/ "Uncaught exception while setting layout property \"{0}\" to \"{1}\" (layout class: {2}).",
		/* 8*/ "Uncaught exception while setting layout constraints property \"{0}\" to \"{1}\" (component class: {2}).",

		/* 9*/ null,

		/*10*/ "Uncaught exception while removing components.",
		/*11*/ "Component class \"{0}\" is not a visual component (is not derived from {1}), which is required to add it to a component hierarchy.",
	};


	// component creation errors
	static final int createComponentFailed = componentErrorBase + 0;
	static final int setPropertyFailed = componentErrorBase + 1;
	static final int loadClassFailed = componentErrorBase + 2;
	static final int loadBeanInfoFailed = componentErrorBase + 3;

	private static final String[] componentErrorStrings = {
		/* 0*/ "Failed to create component of class \"{0}\".",
		/* 1*/ "Failed to set property \"{0}\" to \"{1}\".",
		/* 2*/ "Failed to load class \"{0}\".",
		/* 3*/ "Failed to load BeanInfo for class \"{0}\".",
	};


	// error log
	static final int errorLogTitle = errorLogBase + 0;
	/**
	 * Slot 1 holds a resource path rather than display text, and getString returns it unchanged.
	 */
	static final int errorLogIcon = errorLogBase + 1;
	static final int componentColumn = errorLogBase + 2;
	static final int messageColumn = errorLogBase + 3;
	static final int exceptionColumn = errorLogBase + 4;

	static final int errorPropertiesTitle = errorLogBase + 5;
	static final int noneLabel = errorLogBase + 6;
	static final int noErrorsLabel = errorLogBase + 7;

	private static final String[] errorLogStrings = {
		/* 0*/ "Error Log",
		/* 1*/ "com/garvodor/designer/resources/error_log.png",
		/* 2*/ "Component",
		/* 3*/ "Message",
		/* 4*/ "Exception",
		/* 5*/ "Error Properties",
		/* 6*/ "(none)",
		/* 7*/ "no errors",
	};


	// refresh
	static final int refreshUncaughtMessage = refreshBase + 0;
	/**
	 * The argument sits before literal parentheses, so "paint" gives "Uncaught exception in
	 * paint()." followed by the rest of the message.
	 */
	static final int refreshFailedTitle = refreshBase + 1;
	static final int refreshFailedMessage = refreshBase + 2;

	private static final String[] refreshStrings = {
		/* 0*/ "Uncaught exception in {0}(). After fixing the problem, use \"View > Refresh\" to update the designer view.",
		/* 1*/ "Refresh failed",
		/* 2*/ "Failed to refresh components.\n\nTake a look at the Error Log for details.",
	};


	// scroll pane
	static final int addScrollPaneTitle = scrollPaneBase + 0;
	static final int addScrollPaneMessage = scrollPaneBase + 1;
	static final int removeScrollPaneTitle = scrollPaneBase + 2;
	/**
	 * The text uses {0} in its first sentence and {2} before {1} in its second. Arguments are
	 * matched by number, so callers pass them in number order wherever each appears.
	 */
	static final int removeScrollPaneMessage = scrollPaneBase + 3;

	/**
	 * Offset 5 skips null slot 4.
	 */
	static final int invalidIdentifierMessage = scrollPaneBase + 5;
	static final int reservedWordMessage = scrollPaneBase + 6;

	private static final String[] scrollPaneStrings = {
		/* 0*/ "Add Scroll Pane",
		/* 1*/ "The component \"{0}\" is scrollable. Usually you add it to a scroll pane ({1}).\n\n" +
			"Do you want to add a scroll pane as parent of the component?",
		/* 2*/ "Remove Scroll Pane",
		/* 3*/ "The component \"{0}\" is not scrollable but a child of a scroll pane.\n\n" +
			"Do you want to remove the parent scroll pane \"{2}\" of the component \"{1}\"?",

		/* 4*/ null,

		/* 5*/ "\"{0}\" is not a valid Java identifier.",
		/* 6*/ "\"{0}\" is a reserved word (e.g. a Java keyword).",
	};


	// unknown property
	static final int unknownPropertyInTitle = unknownPropertyBase + 0;
	static final int unknownPropertyTitle = unknownPropertyBase + 1;
	static final int unknownPropertyValueMessage = unknownPropertyBase + 2;
	static final int removedPropertyMessage = unknownPropertyBase + 3;
	static final int assignedPropertyMessage = unknownPropertyBase + 4;

	private static final String[] unknownPropertyStrings = {
		/* 0*/ "Unknown property in {0}",
		/* 1*/ "Unknown property",
		/* 2*/ "Unknown property \"{0}\" (value \"{1}\").",
		/* 3*/ "Removed property \"{0}\" (value \"{1}\").",
		/* 4*/ "Assigned property \"{0}\" to \"{1}\" (value \"{2}\")."
	};


	// required library
	static final int addRequiredLibraryKey = requiredLibraryBase + 0;

	/**
	 * This is a single-slot group, so use getString only. addMenuEntry on requiredLibraryBase
	 * would read slot 1 and throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] requiredLibraryStrings = {
		/* 0*/ "Add required library",
	};


	// expand/collapse all actions
	private static final String[] expandAllStrings = {
		/* 0*/ "Expand All",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/expand_all.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Action rows share one slot layout that addMenuEntry passes to configure in order: slot 0 the
	 * text, slot 1 further text (set only for noJavaCodeStrings), slot 2 key stroke text, slot 3
	 * an icon resource path, and slot 4, which is null in every action row here.
	 */
	private static final String[] collapseAllStrings = {
		/* 0*/ "Collapse All",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/collapse_all.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] groupByCategoryStrings = {
		/* 0*/ "Group by Category",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/category_sort.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] groupByTypeStrings = {
		/* 0*/ "Group by Defining Type",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/defining_type_sort.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] alphabeticalStrings = {
		/* 0*/ "Alphabetical",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/alphabet_sort.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] showFilterStrings = {
		/* 0*/ "Show Filter",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/search.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	// expand/collapse actions
	private static final String[] expandStrings = {
		/* 0*/ "Expand",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/editors/plus.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] collapseStrings = {
		/* 0*/ "Collapse",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/editors/minus.png",
		/* 4*/ null,
		/* 5*/ null,
	};


	// actions
	private static final String[] restoreDefaultStrings = {
		/* 0*/ "&Restore Default Value",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/restore_defaults.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Ampersands are stored as they are. getString returns "&Set Value to null" unchanged and
	 * leaves any handling of the & to configure.
	 */
	private static final String[] setNullStrings = {
		/* 0*/ "&Set Value to null",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/null_reset.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] forceValueStrings = {
		/* 0*/ "&Force Value",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/force_value.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * addMenuEntry hands this slot 1 sentence to configure as its second argument.
	 */
	private static final String[] noJavaCodeStrings = {
		/* 0*/ "&No Java Code",
		/* 1*/ "Do not generate Java code to set property value.",
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/no_code.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Slot 2 strings such as "control Z" are in the text form that KeyStroke.getKeyStroke(String)
	 * accepts.
	 */
	private static final String[] undoStrings = {
		/* 0*/ "Undo",
		/* 1*/ null,
		/* 2*/ "control Z",
		/* 3*/ "com/formdev/toolkit/resources/actions/undo.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] redoStrings = {
		/* 0*/ "Redo",
		/* 1*/ null,
		/* 2*/ "control Y",
		/* 3*/ "com/formdev/toolkit/resources/actions/redo.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] cutStrings = {
		/* 0*/ "Cut",
		/* 1*/ null,
		/* 2*/ "control X",
		/* 3*/ "com/formdev/toolkit/resources/actions/cut.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] copyStrings = {
		/* 0*/ "Copy",
		/* 1*/ null,
		/* 2*/ "control C",
		/* 3*/ "com/formdev/toolkit/resources/actions/copy.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * The paste row extends past the action slots; slots 6 to 8 are messages reached only through
	 * these keys. pasteCountMessage is 8704 + 8 = 8712, which is row 34, slot 8, and it formats
	 * with two arguments.
	 */
	static final int pasteFailedKey = pasteBase + 6;
	static final int pasteFailedMessage = pasteBase + 7;
	static final int pasteCountMessage = pasteBase + 8;

	private static final String[] pasteStrings = {
		/* 0*/ "Paste",
		/* 1*/ null,
		/* 2*/ "control V",
		/* 3*/ "com/formdev/toolkit/resources/actions/paste.png",
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ "Paste failed",
		/* 7*/ "Failed to paste components.\n\nTake a look at the Error Log for details.",
		/* 8*/ "Can not paste {0} components into a {1} form."
	};

	private static final String[] duplicateStrings = {
		/* 0*/ "Duplicate",
		/* 1*/ null,
		/* 2*/ "control D",
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Slot 6 follows the action slots, which gives renameStrings seven entries.
	 */
	static final int renameFailedKey = renameBase + 6;

	private static final String[] renameStrings = {
		/* 0*/ "Rename...",
		/* 1*/ null,
		/* 2*/ "F2",
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ "Rename failed",
	};

	private static final String[] deleteStrings = {
		/* 0*/ "Delete",
		/* 1*/ null,
		/* 2*/ "DELETE",
		/* 3*/ "com/formdev/toolkit/resources/actions/delete.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	static final int customizeCreateFailed = customizeBase + 7;
	static final int customizeSetObjectFailed = customizeBase + 8;
	/**
	 * Slot 9 starts with two line breaks, so appending it to another customizer message sets it
	 * off as a separate paragraph.
	 */
	static final int customizeErrorLogHint = customizeBase + 9;
	static final int customizerNotInterface = customizeBase + 10;
	static final int customizerNotComponent = customizeBase + 11;
	static final int emptyPropertyNameMessage = customizeBase + 12;
	static final int customizerUnknownProperty = customizeBase + 13;
	static final int customizerReadOnlyProperty = customizeBase + 14;
	/**
	 * Needs four arguments. {3} appears before {2} in the text, but each argument fills the
	 * placeholder with its own index.
	 */
	static final int customizerIncompatibleValue = customizeBase + 15;
	/**
	 * This key is declared after the higher offsets, but only the offset matters: 9728 + 6
	 * resolves to "Customize".
	 */
	static final int customizeFailedTitle = customizeBase + 6;

	private static final String[] customizeStrings = {
		/* 0*/ "Customize...",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/customize_bean.png",
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ "Customize",
		/* 7*/ "Failed to create customizer of class \"{0}\".",
		/* 8*/ "Exception in \"{0}.setObject()\".",
		/* 9*/ "\n\nTake a look at the Error Log for details.",
		/*10*/ "Customizer \"{0}\" does not implement the interface java.beans.Customizer.",
		/*11*/ "Customizer \"{0}\" is not derived from java.awt.Component.",
		/*12*/ "Empty or null property names in PropertyChangeEvent are not supported.",
		/*13*/ "Customizer \"{0}\" tried to set unknown property \"{1}\".",
		/*14*/ "Customizer \"{0}\" tried to set read-only property \"{1}\".",
		/*15*/ "Customizer \"{0}\" tried to set property \"{1}\" with incompatible value ({3} instead of {2}).",
	};

	private static final String[] refreshActionStrings = {
		/* 0*/ "Refresh",
		/* 1*/ null,
		/* 2*/ "F5",
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] moveUpStrings = {
		/* 0*/ "Move Up",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] moveDownStrings = {
		/* 0*/ "Move Down",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * The four ordering rows use the same image path with suffixes #0 to #3, and getString returns
	 * the path with its suffix intact.
	 */
	private static final String[] bringToFrontStrings = {
		/* 0*/ "Bring to Front",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/layout/order.png#0",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] bringForwardStrings = {
		/* 0*/ "Bring Forward",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/layout/order.png#1",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] sendBackwardStrings = {
		/* 0*/ "Send Backward",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/layout/order.png#2",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] sendToBackStrings = {
		/* 0*/ "Send to Back",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/layout/order.png#3",
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Uses the same icon path as copyStrings. The rows are separate arrays, so editing one leaves
	 * the other unchanged.
	 */
	private static final String[] copyLogStrings = {
		/* 0*/ "Copy Log",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/copy.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] clearLogStrings = {
		/* 0*/ "Clear Log",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/actions/clear.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] propertiesActionStrings = {
		/* 0*/ "Properties",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/details.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] removeHistoryStrings = {
		/* 0*/ "Remove from history",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/delete.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] paletteManagerStrings = {
		/* 0*/ "Palette Manager...",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/garvodor/designer/resources/palette.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] newCategoryStrings = {
		/* 0*/ "New Category...",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Has a seventh, null slot; addMenuEntry reads only slots 0 to 4.
	 */
	private static final String[] addBeanStrings = {
		/* 0*/ "Add Bean...",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/add.png",
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ null,
	};

	private static final String[] editStrings = {
		/* 0*/ "Edit...",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	/**
	 * Slots 6 and 7 follow the action slots. The confirm text takes one argument, so "Buttons"
	 * gives Remove category "Buttons" ?
	 */
	static final int removeCategoryKey = removeBase + 6;
	static final int removeCategoryConfirmKey = removeBase + 7;

	private static final String[] removeStrings = {
		/* 0*/ "Remove",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/remove.png",
		/* 4*/ null,
		/* 5*/ null,
		/* 6*/ "Confirm Remove",
		/* 7*/ "Remove category \"{0}\" ?",
	};

	/**
	 * Same text as moveUpStrings, but it is a separate row (65 rather than 40) that also carries
	 * an icon path.
	 */
	private static final String[] categoryMoveUpStrings = {
		/* 0*/ "Move Up",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/move_up.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] categoryMoveDownStrings = {
		/* 0*/ "Move Down",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ "com/formdev/toolkit/resources/actions/move_down.png",
		/* 4*/ null,
		/* 5*/ null,
	};

	private static final String[] itemNamesStrings = {
		/* 0*/ "Item Names",
		/* 1*/ null,
		/* 2*/ null,
		/* 3*/ null,
		/* 4*/ null,
		/* 5*/ null,
	};

	// rename dialog
	static final int renameGroupBase = renameDialogBase + 0;
	/**
	 * renameGroupBase is renameDialogBase + 0 and resolves to "Rename". The previous and next keys
	 * give the button texts with their ampersands kept.
	 */
	static final int renamePreviousKey = renameDialogBase + 1;
	static final int renameNextKey = renameDialogBase + 2;

	private static final String[] renameDialogStrings = {
		/* 0*/ "Rename",
		/* 1*/ "< &Previous",
		/* 2*/ "&Next >",
	};



	/**
	 * Row n must be the array whose base is n * 256. Null rows fill positions that no base maps
	 * to, and a key landing on one makes getString throw NullPointerException.
	 */
	private final static String[][] stringTable = {
		validationMessages,
		propertiesStrings,
		structureStrings,
		paletteStrings,
		propertySheetStrings,
		newComponentStrings,
		newFormStrings,
		chooseBeanStrings,
		historyStrings,
		uncaughtStrings,
		componentErrorStrings,
		errorLogStrings,
		refreshStrings,
		scrollPaneStrings,
		unknownPropertyStrings,
		requiredLibraryStrings,
		expandAllStrings,
		collapseAllStrings,
		null,
		null,
		groupByCategoryStrings,
		groupByTypeStrings,
		alphabeticalStrings,
		showFilterStrings,
		expandStrings,
		collapseStrings,
		restoreDefaultStrings,
		setNullStrings,
		forceValueStrings,
		noJavaCodeStrings,
		undoStrings,
		redoStrings,
		cutStrings,
		copyStrings,
		pasteStrings,
		duplicateStrings,
		renameStrings,
		deleteStrings,
		customizeStrings,
		refreshActionStrings,
		moveUpStrings,
		moveDownStrings,
		bringToFrontStrings,
		bringForwardStrings,
		sendBackwardStrings,
		sendToBackStrings,
		null,
		null,
		null,
		null,
		copyLogStrings,
		clearLogStrings,
		propertiesActionStrings,
		null,
		null,
		removeHistoryStrings,
		null,
		null,
		null,
		null,
		paletteManagerStrings,
		newCategoryStrings,
		addBeanStrings,
		editStrings,
		removeStrings,
		categoryMoveUpStrings,
		categoryMoveDownStrings,
		itemNamesStrings,
		null,
		null,
		renameDialogStrings,
	};

	static String getString( int stringIndex ) {
		// Example: pasteCountMessage 8712 >> 8 = 34 selects pasteStrings, and 8712 & 0xff = 8
		// selects the count message. A slot past the row's length throws
		// ArrayIndexOutOfBoundsException, while a null slot returns null.
		return stringTable[ stringIndex >> 8 ][ stringIndex & 0xff ];
	}

	static String getFormattedString( int stringIndex, Object... arguments ) {
		// The stored text is the pattern, so apostrophes and braces follow MessageFormat rules. A
		// key whose slot is null makes the format call throw NullPointerException, and arguments
		// beyond the highest placeholder are ignored.
		return MessageFormat.format( getString( stringIndex ), arguments );
	}


	static void addMenuEntry( SharedAction action, int stringIndex ) {
		// Reads five consecutive slots, so stringIndex must be a row's slot 0; undoBase 7680
		// passes "Undo", null, "control Z", the undo icon path and null. A key at a later slot
		// shifts every argument, and rows shorter than five slots throw.
		action.configure(
			getString( stringIndex ), getString( stringIndex + 1 ),
			getString( stringIndex + 2 ), getString( stringIndex + 3 ),
			getString( stringIndex + 4 ) );
	}
}
