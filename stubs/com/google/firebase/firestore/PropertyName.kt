// Stand-in for Firestore's @PropertyName annotation, written from the app's calls; not the real SDK.
package com.google.firebase.firestore

/** Stores a property under [value] instead of its own name; put it on the getter, setter or field. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class PropertyName(val value: String)
