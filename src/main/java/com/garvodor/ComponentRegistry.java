/*
 * Finds the objects that must react when names inside a form element change, and passes rename and
 * add requests on to them. Each rename method calls findTargets with a name filter, then calls its
 * own rename method on every listener returned. findTargets walks the nodes that
 * FormUtils3.getNodes returns for the changed element. For each node it gathers component
 * documents for matching source files when the component flag is set, and bean descriptors for
 * matching palette entries when the bean flag is set and class names are included. Path models,
 * documents, descriptors and the form index are each built once on first use and then reused.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Component/Bean indexing service
 */
public class ComponentRegistry {
    static final boolean DEBUG = false;

    /**
     * Bit flags that are combined into scopeFlags; the no-argument constructor sets both, giving
     * 3.
     */
    public static final int SCOPE_COMPONENTS = 1;
    public static final int SCOPE_BEANS = 2;
    private final int scopeFlags;

    private final HashMap<FormElement, FormPaths> modelCache;
    /**
     * Insertion order is kept, so getComponents lists documents in the order they were first
     * requested.
     */
    private final LinkedHashMap<SourceFile, DocumentBase> componentInfos;
    private final LinkedHashMap<PaletteModel, RenameRefactoring> beanInfos;
    private final SharedState sharedState;
    /**
     * Stays null until getBeanIndex first fills it.
     */
    private HashMap<SourceFile, FormHandle> beanIndex;

    public ComponentRegistry() {
        this(SCOPE_COMPONENTS | SCOPE_BEANS);
    }

    public ComponentRegistry(int scopeFlags) {
        this.modelCache = new HashMap<>();
        this.componentInfos = new LinkedHashMap<>();
        this.beanInfos = new LinkedHashMap<>();
        this.sharedState = new SharedState();
        this.scopeFlags = scopeFlags;
    }

    public SharedState getSharedState() {
        return sharedState;
    }

    /**
     * Lists only cached documents whose hasChanges is true; a file that no rename or add ever
     * reached has no document and is never listed.
     */
    public DocumentBase[] getComponents() {
        return ArrayFilter.of(componentInfos.values(), i -> new DocumentBase[i])
                .filter((Predicate<DocumentBase>) t -> t.hasChanges())
                .toArray();
    }

    public RenameRefactoring[] getBeans() {
        return ArrayFilter.of(beanInfos.values(), i -> new RenameRefactoring[i])
                .filter((Predicate<RenameRefactoring>) t -> t.hasChanges())
                .toArray();
    }

    /**
     * A name matches when it equals the old name, extends it with '$' (old "Foo" matches
     * "Foo$Inner"), or is a '$' suffix of it (old "a$b" matches "$b").
     */
    public void renameProperty(FormElement changedElement,
                               String oldPropertyName, String newPropertyName) {
        ModelListener[] rels = findTargets(changedElement, true,
                name ->
                   name.equals(oldPropertyName) ||
                   isNestedKey(name, oldPropertyName) ||
                   isSuffixKey(name, oldPropertyName));
        for (ModelListener rel : rels)
            rel.renameClass(oldPropertyName, newPropertyName);
    }

    /**
     * Matches names one dot below the prefix, or any depth when deep is true: for prefix "a.b",
     * "a.b.c" always matches and "a.b.c.d" matches only when deep.
     */
    public void renameProperties(FormElement changedElement,
                                 String oldPrefixName, String newPrefixName, boolean deep) {
        ModelListener[] rels = findTargets(changedElement, true,
                name -> isChildPath(name, oldPrefixName, deep));
        for (ModelListener rel : rels)
            rel.renamePackage(oldPrefixName, newPrefixName, deep);
    }

    /**
     * Documents are keyed by source file, so changedElement only matters when this call creates
     * the document. A null name passes the '$' check and reaches the document.
     */
    public void addProperty(FormElement changedElement, SourceFile sourceFile,
                            String name, String expectedClass, String defaultValue) {
        // names containing '$' are skipped
        if (name != null && name.indexOf('$') >= 0)
            return;

        DocumentBase componentInfo =
                getComponentInfo(sourceFile, changedElement);
        componentInfo.addProperty( name, expectedClass, defaultValue, sharedState);
    }

    /**
     * Same as addProperty, except that this overload hands over the options array instead of the
     * shared state.
     */
    public void addPropertyOptions(FormElement changedElement, SourceFile sourceFile,
                                   String name, String expectedClass, String defaultValue,
                                   String[] options) {
        // names containing '$' are skipped
        if (name != null && name.indexOf('$') >= 0)
            return;

        DocumentBase componentInfo =
                getComponentInfo(sourceFile, changedElement);
        componentInfo.addProperty( name, expectedClass, defaultValue, options );
    }

    /**
     * Passes false for inclClass, so palette entries are never searched and only component files
     * are matched.
     */
    public void renameExact(FormElement changedElement, String oldName, String newName) {
        ModelListener[] rels = findTargets(changedElement, false, name -> name.equals(oldName));
        for (ModelListener rel : rels)
            rel.renameExact(oldName, newName);
    }

    /**
     * Matches names below the prefix with a '/' separator, for example "img/x.png" for prefix
     * "img"; "img/" itself does not match because at least one character must follow the slash.
     */
    public void renamePrefixed(FormElement changedElement, String oldPrefix, String newPrefix) {
        ModelListener[] rels = findTargets(changedElement, false, name -> isSubPath(name, oldPrefix));
        for (ModelListener rel : rels)
            rel.renamePrefixed(oldPrefix, newPrefix);
    }

    /**
     * The component and bean checks run for every node, so a listener can appear in the result
     * more than once when several nodes reach it.
     */
    private ModelListener[] findTargets(FormElement changedElement, boolean inclClass, Predicate<String> filter) {
        ArrayList<ModelListener> chain = new ArrayList<>();

        for (FormElement element : FormUtils3.getNodes(changedElement, true)) {
            if ((scopeFlags & SCOPE_COMPONENTS) != 0) { // check components
                SourceFile[] classFiles = findComponents(element, inclClass, filter);
                for (SourceFile classFile : classFiles) {
                    DocumentBase componentInfo = getComponentInfo(classFile, element);
                    chain.add(componentInfo);
                }
            }

            if ((scopeFlags & SCOPE_BEANS) != 0 && inclClass) { // check beans
                PaletteManager paletteManager = PaletteManager.getInstance();
                // The visited set is new for each node, so a palette model shared by several
                // toolkits is checked once per node.
                Set<PaletteModel> visited = new HashSet<>();
                for (DesignContext toolkitSupport : ToolkitRegistry.getToolkits()) {
                    PaletteModel beanModel = paletteManager.getPaletteEntry(element, toolkitSupport);
                    if (visited.contains(beanModel))
                        continue;

                    visited.add(beanModel);
                    // A descriptor is created and cached only for palette models where at least
                    // one name passes the filter.
                    if (RenameRefactoring.anyNameMatches(beanModel, filter)) {
                        RenameRefactoring componentBeanInfo = getBeanDescriptor(beanModel);
                        chain.add(componentBeanInfo);
                    }
                }
            }
        }

        return chain.toArray(new ModelListener[chain.size()]);
    }

    /**
     * Files that are open as forms are taken out of the path model's result and judged again
     * against the live form model. A form file whose in-memory model no longer matches is
     * therefore dropped, even if the file on disk still matches.
     */
    private SourceFile[] findComponents(FormElement changedElement, boolean expectedClass, Predicate<String> filter) {
        FormPaths model = getModelFor(changedElement);
        SourceFile[] files = model.findFiles(expectedClass, filter);

        // Join entries from bean index to result
        HashMap<SourceFile, FormHandle> beanFiles = getBeanIndex();
        // With no open forms, the path model's result is returned unchanged.
        if (beanFiles.isEmpty())
            return files;

        ArrayList<SourceFile> paths = new ArrayList<>(files.length + beanFiles.size());
        for (SourceFile file : files) {
            if (!beanFiles.containsKey(file))
                paths.add(file);
        }

        for (Map.Entry<SourceFile, FormHandle> beanEntry : beanFiles.entrySet()) {
            FormModel beanModel = beanEntry.getValue().getFormDesigner().getModel();
            if (FormPaths.matches(beanModel, expectedClass, filter))
                paths.add(beanEntry.getKey());
        }

        return paths.toArray(new SourceFile[paths.size()]);
    }

    /**
     * refresh and accepts(null) run only when the model is first created for an element; later
     * calls get the cached model as it is.
     */
    private FormPaths getModelFor(FormElement changedElement) {
        return modelCache.computeIfAbsent(changedElement, ee -> {
            FormPaths inverted = FormPaths.getInstance(ee);
            inverted.refresh();
            inverted.accepts(null);
            return inverted;
        });
    }

    /**
     * A file that is open as a form gets a document backed by that form, and any other file gets a
     * plain FormDocument.
     */
    private DocumentBase getComponentInfo(SourceFile classFile, FormElement changedElement) {
        return componentInfos.computeIfAbsent(classFile, file -> {
            FormHandle beanForm = findBean(file);
            return beanForm != null ? new FormBackedDocument(beanForm) : new FormDocument(changedElement, file);
        });
    }

    private FormHandle findBean(SourceFile file) {
        return getBeanIndex().get(file);
    }

    /**
     * Built from every form the context lists at first use; nothing in this class rebuilds it, so
     * forms opened later are not in it.
     */
    private HashMap<SourceFile, FormHandle> getBeanIndex() {
        if (beanIndex == null) {
            beanIndex = new HashMap<>();

            // If two forms share a source file, the one listed later replaces the earlier one.
            for (FormHandle formHandle : FormGlobals.getContext().getAllForms())
                beanIndex.put(formHandle.getSourceFile(), formHandle);
        }

        return beanIndex;
    }

    private RenameRefactoring getBeanDescriptor(PaletteModel beanModel) {
        return beanInfos.computeIfAbsent(beanModel, RenameRefactoring::new);
    }

    /**
     * For example, "Foo$Inner" with "Foo": the length 9 exceeds 4, the character at index 3 is
     * '$', and the prefix matches, so the result is true.
     */
    public static boolean isNestedKey(String newName, String oldName) {
        return newName.length() > oldName.length() + 1 && newName.charAt(oldName.length()) == '$' && newName.startsWith(oldName);
    }

    public static boolean isSuffixKey(String newName, String oldName) {
        // For example, "$b" with "a$b": "a$b" ends with "$b", and its first '$' is at index 1,
        // which equals 3 minus 2, so the result is true.
        return newName.startsWith("$") && oldName.endsWith(newName) && oldName.indexOf('$') == oldName.length() - newName.length();
    }

    public static boolean isChildPath(String newName, String oldName, boolean deep) {
        // For example, "a.b.c" with "a.b": index 3 is '.', and there is no further dot from index
        // 4, so the result is true even when deep is false.
        return newName.length() > oldName.length() + 1 && newName.charAt(oldName.length()) == '.' && (deep || newName.indexOf('.', oldName.length() + 1) < 0) && newName.startsWith(oldName);
    }

    public static boolean isSubPath(String newName, String oldName) {
        // At least one character must follow the '/', so "img/" with "img" gives false, since 4 is
        // not greater than 4.
        return newName.length() > oldName.length() + 1 && newName.charAt(oldName.length()) == '/' && newName.startsWith(oldName);
    }
}
