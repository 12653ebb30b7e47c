package com.garvodor;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Class loader of a project: loads classes and resources from the classpath (folders and jars)
 * and resources from the source folders.
 *
 * The loader does not follow changes: a changed classpath or source folders, a changed class file (or jar)
 * of a loaded class or an invalidated loaded class make it "modified", and the project then builds
 * a new loader (see ProjectClassLoaders).
 */
public class DirClassLoader
	extends URLClassLoader
{
	private String[] classpath;
	private String[] sourcePaths;
	private String[] sourceNames;
	private volatile boolean modified;

	/** Class file (of a loaded class) -> its modification time when loaded. */
	private final Map<File, Long> loadedClassFiles = new HashMap<>();
	private final Set<String> loadedClassNames = new HashSet<>();
	private final Map<Class<?>, Class<?>> proxyClasses = new HashMap<>();

	/**
	 * @param classpath folders and jars
	 * @param sourcePaths source folders (may be null)
	 * @param sourceNames package prefix of each source folder, or null (may be null)
	 */
	public DirClassLoader( String[] classpath, String[] sourcePaths, String[] sourceNames, ClassLoader parent ) {
		super( toURLs( classpath ), parent );
		this.classpath = (classpath != null) ? classpath : new String[0];
		this.sourcePaths = (sourcePaths != null) ? sourcePaths : new String[0];
		this.sourceNames = (sourceNames != null) ? sourceNames : new String[this.sourcePaths.length];
	}

	private static URL[] toURLs( String[] paths ) {
		if( paths == null )
			return new URL[0];
		ArrayList<URL> urls = new ArrayList<>( paths.length );
		for( String path : paths ) {
			try {
				urls.add( new File( path ).toURI().toURL() );
			} catch( MalformedURLException ex ) {
				// skip invalid path
			}
		}
		return urls.toArray( new URL[urls.size()] );
	}

	/**
	 * A changed classpath makes this loader modified.
	 */
	public void setClasspath( String[] classpath ) {
		if( !Arrays.equals( this.classpath, classpath ) )
			modified = true;
	}

	/**
	 * Changed source folders make this loader modified.
	 */
	public void setEntries( String[] sourcePaths, String[] sourceNames ) {
		if( !Arrays.equals( this.sourcePaths, sourcePaths ) || !Arrays.equals( this.sourceNames, sourceNames ) )
			modified = true;
	}

	/**
	 * Makes this loader modified if it has loaded the class.
	 */
	public void invalidateClass( String className ) {
		synchronized( loadedClassNames ) {
			if( loadedClassNames.contains( className ) )
				modified = true;
		}
	}

	/**
	 * Whether the classpath or source folders changed, a loaded class was invalidated, the class
	 * file of a loaded class changed since it was loaded, or the parent loader (the default loader
	 * of the static classpath) is modified.
	 */
	public boolean isModified() {
		if( modified || (getParent() instanceof DirClassLoader && ((DirClassLoader) getParent()).isModified()) )
			return true;

		synchronized( loadedClassNames ) {
			for( Map.Entry<File, Long> e : loadedClassFiles.entrySet() ) {
				if( e.getKey().lastModified() != e.getValue() ) {
					modified = true;
					break;
				}
			}
		}
		return modified;
	}

	@Override
	protected Class<?> findClass( String name )
		throws ClassNotFoundException
	{
		Class<?> cls = super.findClass( name );

		// remember class file to detect changes
		URL url = findResource( name.replace( '.', '/' ).concat( ".class" ) ); //NON-NLS
		synchronized( loadedClassNames ) {
			loadedClassNames.add( name );
			if( url != null && "file".equals( url.getProtocol() ) ) { //NON-NLS
				File file = toFile( url.toString() );
				loadedClassFiles.put( file, file.lastModified() );
			} else if( url != null && "jar".equals( url.getProtocol() ) && url.getPath().startsWith( "file:" ) ) { //NON-NLS
				// the jar that holds the class
				File file = toFile( url.getPath().substring( 0, url.getPath().indexOf( "!/" ) ) );
				loadedClassFiles.put( file, file.lastModified() );
			}
		}
		ProjectClassLoaders.notifyListeners( this, name );
		return cls;
	}

	private static File toFile( String fileUri ) {
		try {
			return new File( new URI( fileUri ) );
		} catch( URISyntaxException | IllegalArgumentException ex ) {
			return new File( fileUri.substring( 5 ) );
		}
	}

	/**
	 * Loads the class, or returns null if it is not available.
	 */
	public Class<?> loadOrDefineClass( String className ) {
		try {
			return loadClass( className );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/**
	 * Whether the class (or resource) of the given name is available from this loader
	 * or its parents.
	 */
	public boolean isClassAvailable( String className ) {
		String name = className.endsWith( ".class" ) || className.indexOf( '/' ) >= 0 //NON-NLS
			? className
			: className.replace( '.', '/' ).concat( ".class" ); //NON-NLS
		return getResource( name ) != null;
	}

	/**
	 * Also finds resources in the source folders (e.g. icons and resource bundles).
	 */
	@Override
	public URL findResource( String name ) {
		URL url = super.findResource( name );
		if( url != null )
			return url;

		for( int i = 0; i < sourcePaths.length; i++ ) {
			Resource res = new PrefixedFileSource( new File( sourcePaths[i] ), sourceNames[i] ).getEntry( name );
			if( res != null && res.getResourceUrl() != null )
				return res.getResourceUrl();
		}
		return null;
	}

	/**
	 * Defines (once) a concrete sub-class of the given abstract class, with a public no-argument
	 * constructor and with each abstract method returning 0, false or null.
	 */
	public synchronized Class<?> defineProxyClass( Class<?> abstractClass ) {
		Class<?> proxyClass = proxyClasses.get( abstractClass );
		if( proxyClass != null )
			return proxyClass;

		String className = "com.garvodor.proxy." + abstractClass.getName().replace( '.', '_' ).replace( '$', '_' ); //NON-NLS
		String internalName = className.replace( '.', '/' );
		String superName = Type.getInternalName( abstractClass );

		ClassWriter cw = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		cw.visit( Opcodes.V1_5, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, internalName, null, superName, null );

		// constructor
		MethodVisitor mv = cw.visitMethod( Opcodes.ACC_PUBLIC, "<init>", "()V", null, null ); //NON-NLS
		mv.visitCode();
		mv.visitVarInsn( Opcodes.ALOAD, 0 );
		mv.visitMethodInsn( Opcodes.INVOKESPECIAL, superName, "<init>", "()V" ); //NON-NLS
		mv.visitInsn( Opcodes.RETURN );
		mv.visitMaxs( 0, 0 );
		mv.visitEnd();

		// implement abstract methods
		Set<String> implemented = new HashSet<>();
		for( Class<?> c = abstractClass; c != null; c = c.getSuperclass() ) {
			for( Method m : c.getDeclaredMethods() ) {
				if( !Modifier.isAbstract( m.getModifiers() ) )
					implemented.add( m.getName() + Type.getMethodDescriptor( m ) );
			}
		}
		ArrayList<Method> abstractMethods = new ArrayList<>( Arrays.asList( abstractClass.getMethods() ) );
		for( Class<?> c = abstractClass; c != null; c = c.getSuperclass() )
			abstractMethods.addAll( Arrays.asList( c.getDeclaredMethods() ) );
		for( Method m : abstractMethods ) {
			int modifiers = m.getModifiers();
			String signature = m.getName() + Type.getMethodDescriptor( m );
			if( !Modifier.isAbstract( modifiers ) || !implemented.add( signature ) )
				continue;

			int access = Modifier.isPublic( modifiers ) ? Opcodes.ACC_PUBLIC : Opcodes.ACC_PROTECTED;
			mv = cw.visitMethod( access, m.getName(), Type.getMethodDescriptor( m ), null, null );
			mv.visitCode();
			Type returnType = Type.getReturnType( m );
			switch( returnType.getSort() ) {
				case Type.VOID:		break;
				case Type.OBJECT:
				case Type.ARRAY:	mv.visitInsn( Opcodes.ACONST_NULL ); break;
				case Type.LONG:		mv.visitInsn( Opcodes.LCONST_0 ); break;
				case Type.FLOAT:	mv.visitInsn( Opcodes.FCONST_0 ); break;
				case Type.DOUBLE:	mv.visitInsn( Opcodes.DCONST_0 ); break;
				default:			mv.visitInsn( Opcodes.ICONST_0 ); break;
			}
			mv.visitInsn( returnType.getOpcode( Opcodes.IRETURN ) );
			mv.visitMaxs( 0, 0 );
			mv.visitEnd();
		}
		cw.visitEnd();

		byte[] bytes = cw.toByteArray();
		proxyClass = defineClass( className, bytes, 0, bytes.length );
		proxyClasses.put( abstractClass, proxyClass );
		return proxyClass;
	}
}
