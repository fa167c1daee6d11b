// Stand-in for Firestore's object mapping (objects <-> stored maps via getters, setters and fields); written from the app's calls, not the real SDK.
package com.google.firebase.firestore

import java.lang.reflect.AnnotatedElement
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap

/**
 * Turns written values into stored ones and back:
 * - whole numbers are stored as Long and fractional ones as Double; enums as their name;
 * - maps, lists and arrays are copied element by element;
 * - any other object becomes a map of its properties: public getters getX()/isX() (or public
 *   fields), named by @PropertyName on the getter, setter or field when present.
 * Reading back builds an object with its no-argument constructor and fills each stored field
 * through its setter, or else straight into the field (also a private or final one, such as a
 * Kotlin `val`), converting numbers to the property's type (Int, Long, Double, Float).
 */
internal object ObjectMapper {

    fun encodeDocument(data: Any): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        return encode(data) as? Map<String, Any?>
            ?: throw IllegalArgumentException("Invalid data. Data must be a Map or an object with properties, not ${data.javaClass.name}")
    }

    /**
     * In this stub, Char values become strings, BigDecimal becomes a Double, and Byte, Short and
     * other Number types become a Long. The Android SDK's mapper instead throws for each of these,
     * allowing only int, long, float and double numbers.
     */
    fun encode(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is FieldValue, is DocumentReference, is java.util.Date -> value
        is Double, is Float, is java.math.BigDecimal -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> {
            val out = LinkedHashMap<String, Any?>()
            value.forEach { (k, v) ->
                out[k as? String ?: throw IllegalArgumentException("Map keys must be strings, found $k")] = encode(v)
            }
            out
        }
        is Iterable<*> -> value.map { encode(it) }
        is Array<*> -> value.map { encode(it) }
        else ->
            if (value.javaClass.isArray) {
                // Here object and primitive arrays are stored as lists, unlike the Android SDK,
                // which refuses to serialize arrays and asks for Lists instead.
                List(java.lang.reflect.Array.getLength(value)) { encode(java.lang.reflect.Array.get(value, it)) }
            } else {
                encodeObject(value)
            }
    }

    fun <T : Any> decodeObject(data: Map<*, *>, type: Class<T>): T {
        val constructor = try {
            type.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Could not deserialize object. Class ${type.name} does not define a no-argument constructor.")
        }
        constructor.isAccessible = true
        val obj = constructor.newInstance()
        val properties = properties(type)
        for ((key, value) in data) {
            val property = properties[key] ?: continue
            val setter = property.setter
            val field = property.field
            if (setter != null) {
                if (value == null && setter.parameterTypes[0].isPrimitive) continue
                setter.isAccessible = true
                setter.invoke(obj, decode(value, setter.genericParameterTypes[0], key as String))
            } else if (field != null) {
                if (value == null && field.type.isPrimitive) continue
                field.isAccessible = true
                field.set(obj, decode(value, field.genericType, key as String))
            }
        }
        return obj
    }

    private fun encodeObject(obj: Any): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        for ((name, property) in properties(obj.javaClass)) {
            val getter = property.getter
            val field = property.field
            if (getter != null) {
                getter.isAccessible = true
                out[name] = encode(getter.invoke(obj))
            } else if (field != null && Modifier.isPublic(field.modifiers)) {
                out[name] = encode(field.get(obj))
            }
        }
        return out
    }

    private fun decode(value: Any?, type: Type, field: String): Any? {
        if (value == null) return null
        val raw = rawClass(type)
        fun fail(): Nothing = throw RuntimeException(
            "Could not deserialize object. Failed to convert a value of type ${value.javaClass.name} to ${raw.name} (found in field '$field')"
        )
        return when {
            raw == Any::class.java -> Values.copy(value)
            raw == String::class.java -> value as? String ?: fail()
            raw == Long::class.javaObjectType || raw == Long::class.javaPrimitiveType -> (value as? Number)?.toLong() ?: fail()
            raw == Int::class.javaObjectType || raw == Int::class.javaPrimitiveType -> {
                val long = (value as? Number)?.toLong() ?: fail()
                if (long < Int.MIN_VALUE || long > Int.MAX_VALUE) fail()
                long.toInt()
            }
            raw == Double::class.javaObjectType || raw == Double::class.javaPrimitiveType -> (value as? Number)?.toDouble() ?: fail()
            raw == Float::class.javaObjectType || raw == Float::class.javaPrimitiveType -> (value as? Number)?.toFloat() ?: fail()
            raw == Boolean::class.javaObjectType || raw == Boolean::class.javaPrimitiveType -> value as? Boolean ?: fail()
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == value } ?: fail()
            raw.isAssignableFrom(LinkedHashMap::class.java) -> {
                val map = value as? Map<*, *> ?: fail()
                val valueType = typeArgument(type, 1)
                LinkedHashMap<String, Any?>().also { out -> map.forEach { (k, v) -> out[k as String] = decode(v, valueType, field) } }
            }
            raw.isAssignableFrom(ArrayList::class.java) -> {
                val list = value as? List<*> ?: fail()
                list.mapTo(ArrayList()) { decode(it, typeArgument(type, 0), field) }
            }
            raw.isAssignableFrom(LinkedHashSet::class.java) -> {
                val list = value as? List<*> ?: fail()
                list.mapTo(LinkedHashSet()) { decode(it, typeArgument(type, 0), field) }
            }
            raw.isInstance(value) -> value
            value is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                decodeObject(value, raw as Class<Any>)
            }
            else -> fail()
        }
    }

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawClass(type.rawType)
        is WildcardType -> rawClass(type.upperBounds.firstOrNull() ?: Any::class.java)
        is TypeVariable<*> -> rawClass(type.bounds.firstOrNull() ?: Any::class.java)
        else -> Any::class.java
    }

    private fun typeArgument(type: Type, index: Int): Type =
        (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(index) ?: Any::class.java

    /** The getter, setter and field that make up one property. */
    private class Property {
        var getter: Method? = null
        var setter: Method? = null
        var field: Field? = null
    }

    private val cache = ConcurrentHashMap<Class<*>, Map<String, Property>>()

    /** Properties of [type] keyed by their stored name. */
    private fun properties(type: Class<*>): Map<String, Property> = cache.getOrPut(type) {
        val byBeanName = LinkedHashMap<String, Property>()
        fun property(name: String) = byBeanName.getOrPut(name) { Property() }

        for (method in type.methods) {
            if (Modifier.isStatic(method.modifiers) || method.isBridge || method.isSynthetic ||
                method.declaringClass == Any::class.java
            ) continue
            val name = method.name
            val returnsBoolean = method.returnType == Boolean::class.javaPrimitiveType ||
                method.returnType == Boolean::class.javaObjectType
            when {
                method.parameterCount == 0 && method.returnType != Void.TYPE && name.length > 3 && name.startsWith("get") ->
                    property(beanName(name.substring(3))).getter = method
                method.parameterCount == 0 && returnsBoolean && name.length > 2 && name.startsWith("is") ->
                    property(beanName(name.substring(2))).getter = method
                method.parameterCount == 1 && name.length > 3 && name.startsWith("set") ->
                    property(beanName(name.substring(3))).setter = method
            }
        }

        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            for (field in current.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic) continue
                val name = field.name
                // Kotlin keeps a Boolean property "isDone" in field isDone, with getter isDone() and setter setDone().
                val key = if (!byBeanName.containsKey(name) && name.length > 2 && name.startsWith("is") &&
                    name[2].isUpperCase() && byBeanName.containsKey(beanName(name.substring(2)))
                ) beanName(name.substring(2)) else name
                val property = property(key)
                if (property.field == null) property.field = field
            }
            current = current.superclass
        }

        val byStoredName = LinkedHashMap<String, Property>()
        for ((beanName, property) in byBeanName) {
            val annotated = listOfNotNull<AnnotatedElement>(property.getter, property.setter, property.field)
                .firstNotNullOfOrNull { it.getAnnotation(PropertyName::class.java)?.value }
            byStoredName[annotated ?: beanName] = property
        }
        byStoredName
    }

    private fun beanName(suffix: String): String = suffix.replaceFirstChar { it.lowercaseChar() }
}
