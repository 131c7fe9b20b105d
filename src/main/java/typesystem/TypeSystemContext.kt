/*
 * Declares the queries and transforms that a type-system backend must provide: constructor
 * equality and structure, access to arguments and parameters, bounds of flexible and captured
 * types, nullability changes, and classification predicates. Through TypeSubtypingChecker it also
 * requires isSubtypeOf. Every member works only on marker interfaces, and none has a default body,
 * so a concrete implementation supplies each one over its own type representation.
 */
package typesystem

import types.TypeChecking.TypeArgumentProjection

/**
 * Main context for the type system utilities.
 */
public interface TypeSystemContext : TypeSubtypingChecker {
    /**
     * The implementation decides what makes two constructor markers equal.
     */
    public fun areEqualTypeConstructors(c1: TypeConstructorMarker, c2: TypeConstructorMarker): Boolean

    /**
     * Together with getArgumentAtIndex, this walks an ArgumentList by position.
     */
    public fun argumentListSize(list: ArgumentList): Int

    /**
     * The result is nullable, so callers have to check for null before passing it to
     * argumentListSize or getArgumentAtIndex.
     */
    public fun asArgumentList(type: SimpleTypeMarker): ArgumentList?

    public fun asCapturedType(type: DefinitelyNotNullMarker): FlexibleTypeMarker?

    public fun asDefinitelyNotNull(type: SimpleTypeMarker): DefinitelyNotNullMarker?

    public fun asFlexibleType(type: KotlinTypeMarker): FlexibleTypeBoundsMarker?

    public fun asTypeArgument(type: KotlinTypeMarker): TypeArgument

    public fun getArgumentAtIndex(list: ArgumentList, index: Int): TypeArgument

    /**
     * Arguments can be read by index from any type, by index from a simple type with
     * getSubtypeArgument, or all at once with getArgumentsList.
     */
    public fun getArgumentFromType(type: KotlinTypeMarker, index: Int): TypeArgument

    public fun getArgumentOf(typeArgument: TypeArgumentMarker): TypeParameterItem

    public fun getSubtypeArgument(type: SimpleTypeMarker, index: Int): TypeArgument

    /**
     * Variance is read here from a parameter, and from an argument's projection by
     * getTypeProjectionVariance.
     */
    public fun getArgumentVariance(parameter: TypeParameterItem): TypeVariance

    public fun getArgumentsList(type: KotlinTypeMarker): List<TypeArgument>

    /**
     * The result is nullable, so a captured type may report no argument at all.
     */
    public fun getCapturedArgument(captured: FlexibleTypeMarker): TypeArgument?

    public fun getCaptureStatus(type: DefinitelyNotNullMarker): TypeCompatibilityMode

    /**
     * Goes back from a definitely-not-null marker to a general type; the opposite direction,
     * makeDefinitelyNotNull, can return null.
     */
    public fun getDefinitelyNotNullOriginal(type: DefinitelyNotNullMarker): KotlinTypeMarker

    public fun getFirstArgument(typeConstructor: TypeConstructorMarker): TypeParameterItem

    public fun getTypeOfProjection(typeArgument: TypeArgument): KotlinTypeMarker

    /**
     * The count here should agree with the size of the list that getParameters returns for the
     * same constructor.
     */
    public fun getParameterCount(typeConstructor: TypeConstructorMarker): Int

    public fun getParameters(typeConstructor: TypeConstructorMarker): List<TypeParameterItem>

    public fun getProjectionTypes(parameter: TypeParameterItem): List<KotlinTypeMarker>

    public fun getSupertypes(typeConstructor: TypeConstructorMarker): Collection<KotlinTypeMarker>

    /**
     * Returns a CapturedTypeMarker, while typeConstructor returns a plain TypeConstructorMarker
     * for the same kind of input.
     */
    public fun getTypeConstructorOf(type: SimpleTypeMarker): CapturedTypeMarker

    public fun getTypeConstructorOfType(type: KotlinTypeMarker): TypeConstructorMarker

    public fun getTypeParameterOf(typeConstructor: TypeConstructorMarker, index: Int): TypeParameterItem

    public fun getTypeProjectionVariance(typeArgument: TypeArgument): TypeVariance

    /**
     * Combines several types into one result; how an empty or single-element list is handled is
     * left to the implementation.
     */
    public fun intersectTypes(types: List<KotlinTypeMarker>): KotlinTypeMarker

    public fun isArrayType(type: KotlinTypeMarker): Boolean

    public fun isArgumentOfConstructor(parameter: TypeParameterItem, typeConstructor: TypeConstructorMarker): Boolean

    public fun isCapturedStubTypeOf(type: KotlinTypeMarker): Boolean

    public fun isClassTypeConstructor(typeConstructor: TypeConstructorMarker): Boolean

    public fun isCommonFinalClassConstructor(typeConstructor: TypeConstructorMarker): Boolean

    public fun isDefinitelyNotNullType(type: DefinitelyNotNullMarker): Boolean

    public fun isDenotable(typeConstructor: TypeConstructorMarker): Boolean

    public fun isErrorType(type: KotlinTypeMarker): Boolean

    public fun isInlineClassType(typeConstructor: TypeConstructorMarker): Boolean

    public fun isIntersectionType(type: DefinitelyNotNullMarker): Boolean

    public fun isNothing(type: SimpleTypeMarker): Boolean

    public fun isNothingConstructor(typeConstructor: TypeConstructorMarker): Boolean

    public fun isNullableType(type: KotlinTypeMarker): Boolean

    public fun isNullableTypeVariable(type: SimpleTypeMarker): Boolean

    public fun isPrimitiveArrayType(type: SimpleTypeMarker): Boolean

    public fun isProjectionNotNull(typeConstructor: TypeConstructorMarker): Boolean

    public fun isSingleClassifierType(type: SimpleTypeMarker): Boolean

    public fun isPrimitiveType(type: KotlinTypeMarker): Boolean

    public fun isStarProjection(typeArgument: TypeArgument): Boolean

    public fun isStubType(type: KotlinTypeMarker): Boolean

    public fun isStubTypeForBuilderInference(type: KotlinTypeMarker): Boolean

    public fun isSubtypeOfNothing(type: KotlinTypeMarker): Boolean

    public fun isTypeParameter(type: KotlinTypeMarker): Boolean

    public fun isUnderlyingPrimitive(type: SimpleTypeMarker): Boolean

    public fun isDynamic(type: SimpleTypeMarker): Boolean

    public fun isFlexibleType(type: KotlinTypeMarker): Boolean

    public fun isFunctionType(type: SimpleTypeMarker): Boolean

    public fun isIntersection(typeConstructor: TypeConstructorMarker): Boolean

    public fun isSpecialType(type: KotlinTypeMarker): Boolean

    /**
     * lowerBound and upperBound take any type, while lowerBoundIfFlexible and upperBoundIfFlexible
     * accept only FlexibleTypeBoundsMarker.
     */
    public fun lowerBound(type: KotlinTypeMarker): SimpleTypeMarker

    public fun lowerBoundIfFlexible(type: FlexibleTypeBoundsMarker): SimpleTypeMarker

    public fun lowerBoundOfCaptured(type: CapturedTypeMarker): SimpleTypeMarker

    public fun lowerBoundOfFlexible(type: KotlinTypeMarker): SimpleTypeMarker

    /**
     * Takes no flag, unlike withNullability, which sets nullability in either direction.
     */
    public fun makeNotNullable(type: KotlinTypeMarker): KotlinTypeMarker

    public fun upperBound(type: KotlinTypeMarker): SimpleTypeMarker

    public fun getArgumentsCount(type: KotlinTypeMarker): Int

    /**
     * The nullable result lets an implementation decline to build a definitely-not-null form.
     */
    public fun makeDefinitelyNotNull(type: SimpleTypeMarker): SimpleTypeMarker?

    public fun possibleIntegerTypes(type: SimpleTypeMarker): Collection<KotlinTypeMarker>

    /**
     * Returns a list of simple types for one type and constructor, not a single substituted type.
     */
    public fun substituteTypeArguments(type: SimpleTypeMarker, typeConstructor: TypeConstructorMarker): List<SimpleTypeMarker>

    /**
     * The result is nullable, so an implementation may have no intersection form to offer.
     */
    public fun toCapturedTypeArgument(type: FlexibleTypeBoundsMarker): IntersectionTypeMarker?

    public fun toVarianceArgument(type: SimpleTypeMarker): TypeArgumentProjection

    public fun typeConstructor(type: SimpleTypeMarker): TypeConstructorMarker

    public fun upperBoundIfFlexible(type: FlexibleTypeBoundsMarker): SimpleTypeMarker

    /**
     * Takes the same TypeCompatibilityMode enum that getCaptureStatus reports, so a status read
     * from one type can be applied to another.
     */
    public fun withCompatibilityMode(type: SimpleTypeMarker, captureStatus: TypeCompatibilityMode): SimpleTypeMarker

    /**
     * Works on simple types only; withNullability is the variant for general types.
     */
    public fun withFlexibleNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker

    public fun withNullability(type: KotlinTypeMarker, nullable: Boolean): KotlinTypeMarker
}
