package beldetia.marvin.util;

/**
 * A module that its host drives with named messages.
 */
public interface CallbackIface
{
	Object callback( String message, Object info);
}
