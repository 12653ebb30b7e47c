/*
 * Finds the source files of forms whose dependency names match a caller's predicate. It walks the
 * entries supplied by the FileContext base and resolves each match against the root folder that a
 * subclass supplies. getInstance keeps one instance per FormElement in a map with weak keys,
 * creating a FormInfoCache on first request.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.function.Predicate;

/**
 * Base class for finding files referenced by forms.
 */
public abstract class FormPaths
	extends FileContext
{
	private static final int HASH_SEED = 1967551997;
	private static final int HASH_ROUNDS = 4;

	private static WeakHashMap<FormElement, FormPaths> instances;

	public static FormPaths getInstance( FormElement fob )
	{
		// A null argument is replaced by the element that the global context returns for null,
		// before the cache lookup.
		if (fob == null)
			fob = FormGlobals.getContext().findElement( null );

		if (instances == null)
			instances = new WeakHashMap<FormElement, FormPaths>();

		return instances.computeIfAbsent( fob, key -> new FormInfoCache( key ) );
	}

	FormPaths()
	{
		super( null, HASH_SEED, HASH_ROUNDS );
	}

	protected abstract FormElement getRootFolder();

	@Override
	protected String getTitle()
	{
		return "Form Paths";
	}

	public SourceFile[] findFiles( boolean preferLocal, Predicate<String> pred )
	{
		final boolean use = preferLocal;

		return collectFiles( ref -> ref.anyNameMatches( use, pred ) );
	}

	private SourceFile[] collectFiles( Predicate<FormDependencies> pred )
	{
		final ArrayList<SourceFile> files = new ArrayList<SourceFile>();

		forEachEntry( (folder, item) ->
		{
			FormDependencies ref = (FormDependencies) item;

			if (pred.test( ref ))
			{
				// Each matching entry's name is resolved against its folder's directory. Matches
				// the context cannot map to a source file are dropped, so the result can be
				// shorter than the number of matches.
				File record = new File( folder.getDirectory(), ref.name );

				SourceFile source;
				source = FormGlobals.getContext().findSourceFile( record, getRootFolder() );
				if (source != null)
				{
					files.add( source );
				}
			}
		} );

		return files.toArray( new SourceFile[files.size()] );
	}

	public static boolean matches( FormModel root, boolean preferLocal, Predicate<String> pred )
	{
		FormDependencies ref = new FormDependencies( root );
		return ref.anyNameMatches( preferLocal, pred );
	}

	public boolean accepts( Dismissable context )
	{
		return evaluate( context, new FormPathsMatcher( this ) );
	}
}
