package com.garvodor;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Image with a fixed set of resolution variants.
 * <p>
 * A subclass that additionally implements the platform's
 * multi-resolution image interface is generated at runtime.
 */
public abstract class MultiResolutionImage
	extends Image
{
	private ResolutionVariantProvider variantProvider;
	private int currentIndex;
	private Image[] images;

	/**
	 * Creates the generated implementation class.
	 * Returns {@code null} if the multi-resolution image interface is not available.
	 */
	static Class<MultiResolutionImage> createImplClass() {
		if( MultiResolutionSupport.multiResolutionImageClass == null ) {
			return null;
		}

		// generate class
		byte[] bytes = generateImplBytes();

		// define class
		return ClassDefiner.defineClass( MethodHandles.lookup(), bytes );
	}

	/**
	 * Generate class bytes:
	 *
	 * <pre>
	 * public class MultiResolutionImageImpl
	 * 	extends MultiResolutionImage
	 * 	implements &lt;multi-resolution image interface&gt;
	 * {}
	 * </pre>
	 */
	private static byte[] generateImplBytes() {
		ClassWriter cv = new ClassWriter( ClassWriter.COMPUTE_MAXS );
		cv.visit( Opcodes.V1_8,
			Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER,
			TypeNames.internalName( MultiResolutionImage.class ) + "Impl",
			null,
			TypeNames.internalName( MultiResolutionImage.class ),
			new String[] { TypeNames.internalName( MultiResolutionSupport.multiResolutionImageClass ) } );

		// constructor:  MultiResolutionImageImpl() { super(); }
		MethodVisitor mv = cv.visitMethod( Opcodes.ACC_PUBLIC, "<init>", "()V", null, null );
		mv.visitCode();
		mv.visitVarInsn( Opcodes.ALOAD, 0 );
		mv.visitMethodInsn( Opcodes.INVOKESPECIAL,
			TypeNames.internalName( MultiResolutionImage.class ),
			"<init>", "()V", false );
		mv.visitInsn( Opcodes.RETURN );
		mv.visitMaxs( 1, 1 );
		mv.visitEnd();

		// end
		cv.visitEnd();

		return cv.toByteArray();
	}

	// called by the generated subclass
	protected MultiResolutionImage() {
	}

	void setVariants( ResolutionVariantProvider variantProvider, int currentIndex, Image... images ) {
		this.variantProvider = variantProvider;
		this.currentIndex = currentIndex;
		this.images = images;
	}

	//---- resolution variants ------------------------------------------------

	/**
	 * Returns the variant of the provider, if any; otherwise the first image
	 * that is at least as large as the given size, or the last image.
	 */
	public Image getResolutionVariant( double destWidth, double destHeight ) {
		if( variantProvider != null ) {
			return variantProvider.getResolutionVariant( destWidth, destHeight );
		}

		for( Image image : images ) {
			if( destWidth <= image.getWidth( null ) &&
				destHeight <= image.getHeight( null ) )
				return image;
		}

		return images[images.length - 1];
	}

	/**
	 * Returns all resolution variants of this image as an
	 * unmodifiable list.
	 *
	 * @return List containing the resolution variants.
	 */
	public List<Image> getResolutionVariants() {
		return Collections.unmodifiableList( Arrays.asList( images ) );
	}

	//---- class Image --------------------------------------------------------

	private Image currentImage() {
		return images[currentIndex];
	}

	@Override
	public int getWidth( ImageObserver observer ) {
		return currentImage().getWidth( observer );
	}

	@Override
	public int getHeight( ImageObserver observer ) {
		return currentImage().getHeight( observer );
	}

	@Override
	public ImageProducer getSource() {
		return currentImage().getSource();
	}

	@Override
	public Graphics getGraphics() {
		throw new UnsupportedOperationException( "getGraphics() not supported on Multi-Resolution Images" );
	}

	@Override
	public Object getProperty( String name, ImageObserver observer ) {
		return currentImage().getProperty( name, observer );
	}
}
