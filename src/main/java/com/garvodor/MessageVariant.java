/*
 * FormMessage that adds a scope, a qualifier and a hint. The constructors either set all fields,
 * derive from a plain message with no qualifier, or copy another variant while replacing only its
 * scope.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;

/**
 * A {@link FormMessage} with additional scope, qualifier and hint.
 */
public class MessageVariant
	extends FormMessage
{
	private final String scope;
	private final String qualifier;
	private final String hint;

	public MessageVariant( String baseName, String key, String scope, String qualifier, String hint ) {
		super( baseName, key );
		this.scope = scope;
		this.qualifier = qualifier;
		this.hint = hint;
	}

	public MessageVariant( FormMessage parent, String scope, String hint ) {
		super( parent.getBaseName(), parent.getKey() );
		this.scope = scope;
		this.qualifier = null;
		this.hint = hint;
	}

	public MessageVariant( MessageVariant parent, String scope ) {
		super( parent.getBaseName(), parent.getKey() );
		this.scope = scope;
		this.qualifier = parent.qualifier;
		this.hint = parent.hint;
	}

	public String getScope() {
		return scope;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getHint() {
		return hint;
	}

	@Override
	public boolean equals( Object obj ) {
		// Compares base name, key, scope and hint but not the qualifier, so two variants that
		// differ only in qualifier are equal. Any object that is not a MessageVariant, including a
		// plain FormMessage, is unequal.
		if( obj == this )
			return true;
		if( !(obj instanceof MessageVariant) )
			return false;

		MessageVariant other = (MessageVariant) obj;
		return StringUtil.safeEquals( getBaseName(), other.getBaseName() ) &&
			   StringUtil.safeEquals( getKey(), other.getKey() ) &&
			   StringUtil.safeEquals( getScope(), other.getScope() ) &&
			   StringUtil.safeEquals( getHint(), other.getHint() );
	}
}
