package typesystem

import java.util.ArrayList

/**
 * List of type arguments.
 */
public class TypeArgumentList(capacity: Int) : ArrayList<TypeArgument>(capacity), ArgumentList
