package com.garvodor;

/**
 * Produces and checks a pair of values from the scheme's three group values. Producing needs a
 * PrivateKeyNode; checking needs an OwnedModelNode.
 */
public class GfCipher
	implements ClassDataHandler
{
	ModelItem scheme;
	PrngRandom random;

	@Override
	public void notifyChange( boolean large, Marker3 model )
	{
		// True configures the producing side, with the caller's PrngRandom or a new one. False
		// configures the checking side only.
		if (large)
		{
			if (model instanceof RandomizedParams)
			{
				RandomizedParams params = (RandomizedParams) model;

				this.random = params.getRandom();
				this.scheme = (PrivateKeyNode) params.getParameters();
			}
			else
			{
				this.random = new PrngRandom();
				this.scheme = (PrivateKeyNode) model;
			}
		}
		else
			this.scheme = (OwnedModelNode) model;
	}

	@Override
	public FormModel2[] parseFrames( byte[] keyData )
	{
		FormModel2 keyFactor = new FormModel2( 1, keyData );

		ComponentTriple groups = scheme.getModel();
		int kBits = groups.getSecond().bitLength();

		// pick a random value below the second group value
		FormModel2 secretG;
		for (;;)
		{
			secretG = new FormModel2( kBits, this.random );
			
			// Draws kBits random bits and retries until the value is below the second group value.
			if (secretG.compareTo(groups.getSecond()) >= 0)
				continue;
			
			break;
		}
		
		FormModel2 pubA = groups.getThird().modPow( secretG, groups.getFirst() ).mod( groups.getSecond() );
		// g2 = secretG^-1 * (keyData + privateValue * pubA) mod second; matchFrames undoes this
		// using the owner value.
		FormModel2 g2 = secretG.modInverse( groups.getSecond() )
			.multiply( keyFactor.add( ((PrivateKeyNode) this.scheme).getPrivateValue().multiply( pubA ) ) )
			.mod( groups.getSecond() );

		return new FormModel2[] { pubA, g2 };
	}

	@Override
	public boolean matchFrames( byte[] keyData, FormModel2 extraRand, FormModel2 commonSecret )
	{
		FormModel2 a = new FormModel2( 1, keyData );
		
		ComponentTriple groups = scheme.getModel();
		FormModel2 zero = FormModel2.valueOf( 0L );
		
		// both values must lie strictly between zero and the second group value
		if (zero.compareTo( extraRand ) >= 0 || (groups.getSecond().compareTo( extraRand ) <= 0))
			return false;

		if (zero.compareTo( commonSecret ) >= 0 || (groups.getSecond().compareTo( commonSecret ) <= 0))
			return false;

		// Both values are range-checked before the inverse is taken. The pair matches only if
		// recomputing the first value from the second reproduces it exactly.
		FormModel2 v = commonSecret.modInverse( groups.getSecond() );
		FormModel2 b2 = a.multiply( v ).mod( groups.getSecond() );
		FormModel2 k = extraRand.multiply( v ).mod( groups.getSecond() );
		
		FormModel2 gk = groups.getThird().modPow( b2, groups.getFirst() );
		
		FormModel2 gb = ((OwnedModelNode) scheme).getOwner().modPow( k, groups.getFirst() );

		FormModel2 computedRand = gk.multiply( gb ).mod( groups.getFirst() ).mod( groups.getSecond() );

		return computedRand.equals( extraRand );
	}
}
