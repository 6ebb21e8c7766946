/*
 * Computes a guest's balance from stored points and balance changes.
 */
package pl.selvario.enspectme.app.util

import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

class UserUtil() {
    companion object {
        fun getCalculatedBalance(user:GetLoyaltyGuestDetails):Float{
            var balance = user.points ?: 0.0f

             user.balanceChanges?.forEach {
                 // Type 4 adds and all others subtract, with nulls as zero; points 100, a type 4
                 // change of 20 and another of 5 give 115.
                 if(it.voucherType==4){
                     balance += it.value ?: 0.0f
                 }else{
                     balance -= it.value ?: 0.0f
                 }
             }
            return balance
        }
    }
}
