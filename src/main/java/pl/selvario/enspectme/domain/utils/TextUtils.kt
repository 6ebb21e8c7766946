package pl.selvario.enspectme.domain.utils

import java.util.regex.Pattern

fun String.containsUrl() : Boolean{
    // The pattern matches URL-like text anywhere in the string.
    val pat = Pattern.compile("[-a-zA-Z0-9@:%._\\\\+~#=]{1,256}\\.[a-zA-Z0-9()]{1,6}\\b([-a-zA-Z0-9()@:%_\\\\+.~#?&//=]*)")
    val match = pat.matcher(this)
    return match.find()
}

fun String.validateEmail() : Boolean{
    var user = this.split("@")

    // The address must contain exactly one "@".
    if (user.size != 2) return false

    if (user[0].isEmpty()) return false

    if(Regex("[^\\x00-\\x7F]+").containsMatchIn(user[0])) return false

    if(user[0].first() == '.') return false

    if(user[0].last() == '.') return false

    if(Regex("[\"(),:;<>@\\[\\]\\\\ ]").containsMatchIn(user[0])){
        // This check is skipped when the local part starts and ends with a quote.
        if(!(user[0].first() == '\"' && user[0].lastOrNull()=='\"')){
            // the last special character found (past the first two) decides: it must be escaped by a preceding backslash
            var cond = true
            var counter = 0
            user[0].forEach { letter ->
                if(counter++ > 1) {
                    if (Regex("[\"(),:;<>@\\[\\]\\\\ ]").containsMatchIn(letter.toString())) {
                        // counter was already incremented, so counter-2 is the index of the
                        // previous character.
                        cond = user[0][counter-2] == '\\'
                    }
                }
            }

            if(cond == false) return false
        }
    }

    // The domain needs a dot, a last label of at least two characters, and none of the listed
    // symbols.
    if(user[1].split(".").size > 1 && user[1].split(".").last().length > 1 &&
            user[1].length > 1 && Regex("[!#$%&'*+/=?^_`{|}~;]").containsMatchIn(user[1]) == false){
        // Two dots in a row make an empty label; dots apart, as in a subdomain, are allowed.
        var counter = 0
        user[1].forEach {
           if(it == '.') counter++ else counter = 0
           if (counter >= 2) return false
        }
    }else{
        return false
    }

    return true
}
