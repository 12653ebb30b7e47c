/*
 * Computes and checks a pair of numbers with modular arithmetic over a triple of group values: the
 * first is the modulus for powers, the second the bound the results are reduced by, the third the
 * base. notifyChange must run first. With large set it stores a producing scheme and a random
 * source, taken from a DelegatingHolder or freshly created. Otherwise it stores a checking scheme.
 * parseFrames builds the pair from a key value, and matchFrames recomputes its first number from
 * the key and the pair.
 */
package com.garvodor;

import java.math.BigInteger;

/**
 * Produces and checks a pair of values from the scheme's three group values. Producing needs a
 * FormModelItem; checking needs an OwnedModelNode.
 */
public class GfCipher
	implements ClassDataHandler
{
	ModelItem scheme;
	PrngRandom random;

	@Override
	public void notifyChange( boolean large, Marker3 model )
	{
		if (large)
		{
			if (model instanceof DelegatingHolder)
			{
				DelegatingHolder params = (DelegatingHolder) model;

				this.random = params.getData();
				this.scheme = (FormModelItem) params.getDelegate();
			}
			else
			{
				this.random = new PrngRandom();
				this.scheme = (FormModelItem) model;
			}
		}
		else
			this.scheme = (OwnedModelNode) model;
	}

	@Override
	public BigInteger[] parseFrames( byte[] keyData )
	{
		BigInteger keyFactor = new BigInteger( 1, keyData );

		ComponentTriple groups = scheme.getModel();
		int kBits = groups.getSecond().bitLength();

		// pick a random value below the second group value
		BigInteger secretG;
		for (;;)
		{
			secretG = new BigInteger( kBits, this.random );
			
			// Drawing kBits bits gives values up to 2^kBits - 1, so any value at or above the
			// second group value is drawn again instead of being reduced.
			if (secretG.compareTo(groups.getSecond()) >= 0)
				continue;
			
			break;
		}
		
		// pubA is third^secretG mod first, then reduced mod second. g2 is the inverse of secretG
		// times (key + getModel3() * pubA), all mod second.
		BigInteger pubA = groups.getThird().modPow( secretG, groups.getFirst() ).mod( groups.getSecond() );
		BigInteger g2 = secretG.modInverse( groups.getSecond() )
			.multiply( keyFactor.add( ((FormModelItem) this.scheme).getModel3().multiply( pubA ) ) )
			.mod( groups.getSecond() );

		return new BigInteger[] { pubA, g2 };
	}

	@Override
	public boolean matchFrames( byte[] keyData, BigInteger extraRand, BigInteger commonSecret )
	{
		BigInteger a = new BigInteger( 1, keyData );
		
		ComponentTriple groups = scheme.getModel();
		BigInteger zero = BigInteger.valueOf( 0L );
		
		// both values must lie strictly between zero and the second group value
		if (zero.compareTo( extraRand ) >= 0 || (groups.getSecond().compareTo( extraRand ) <= 0))
			return false;

		if (zero.compareTo( commonSecret ) >= 0 || (groups.getSecond().compareTo( commonSecret ) <= 0))
			return false;

		// commonSecret's inverse scales both the key and extraRand. Then third^b2 * owner^k is
		// taken mod first and mod second, and the pair passes only when this equals extraRand.
		BigInteger v = commonSecret.modInverse( groups.getSecond() );
		BigInteger b2 = a.multiply( v ).mod( groups.getSecond() );
		BigInteger k = extraRand.multiply( v ).mod( groups.getSecond() );
		
		BigInteger gk = groups.getThird().modPow( b2, groups.getFirst() );
		
		BigInteger gb = ((OwnedModelNode) scheme).getOwner().modPow( k, groups.getFirst() );

		BigInteger computedRand = gk.multiply( gb ).mod( groups.getFirst() ).mod( groups.getSecond() );

		return computedRand.equals( extraRand );
	}
}
