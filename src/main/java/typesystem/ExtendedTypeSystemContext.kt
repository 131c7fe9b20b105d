/*
 * Extends TypeSystemContext and adds no members, so implementing it means implementing exactly
 * that contract.
 */
package typesystem

public interface ExtendedTypeSystemContext : TypeSystemContext
