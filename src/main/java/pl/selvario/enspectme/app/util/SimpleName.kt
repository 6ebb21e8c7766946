package pl.selvario.enspectme.app.util

/**
 * The simple class name of an object, used as fragment tag and back stack entry name. Callers use
 * both forms: `fragment.getSimpleName()` and `getSimpleName(fragment)`.
 */
fun Any.getSimpleName(): String = javaClass.simpleName

@JvmName("getSimpleNameOf")
fun getSimpleName(obj: Any): String = obj.javaClass.simpleName
