// Backend stand-in (test code, not part of the app): login and the password reset by SMS code.
// Login takes the user name or the login phone and the 5-times-MD5 password hash the app sends
// (network/LoginRequest, AppUtils.md5Encrypt); it opens a session whose token goes back in the
// Ixsatia-Token header and in body.session. The .asmx methods (ForgetPwdActivity,
// ResetPwdActivity) answer XML <ReturnType>/<Message>; their parameters come as RequestParams.
package com.ixsatia.teacherhelper.standin;

import com.google.gson.JsonObject;

final class AccountHandlers {
    private AccountHandlers() {
    }

    /** teacherlogin/client/login.do {userName, password (hash)} -> body.staffInfo, body.session. */
    static Reply login(Call c) {
        String userName = c.str("userName");
        String password = c.str("password");
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail(Reply.BAD_REQUEST, "Please enter the user name and the password");
        }
        Store store = c.store();
        JsonObject staff = store.staffByLogin(userName.trim());
        if (staff == null || !store.checkPassword(staff, password)) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "Wrong user name or password");
        }
        if (Store.lng(staff, "status", 0) != 0) {
            return Reply.fail(Reply.NOT_LOGGED_IN, "This account is disabled");
        }
        String token = store.openSession(staff);
        JsonObject body = new JsonObject();
        body.add("staffInfo", store.staffInfo(staff));
        body.addProperty("session", token);
        return Reply.ok(body).header("Ixsatia-Token", token);
    }

    /** Notification.asmx GetTeacherRegisterCode {Phone}: issues a 4-digit code for a known phone. */
    static Reply sendResetCode(Call c) {
        String phone = c.str("Phone");
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.asmxStatus(2, "Please enter the phone number");
        }
        phone = phone.trim();
        if (c.store().find("staff", "loginPhone", phone) == null) {
            return Reply.asmxStatus(1, "This phone number is not registered");
        }
        c.store().issueCode(phone);
        return Reply.asmxStatus(0, "The verification code has been sent");
    }

    /**
     * Notification.asmx UserInfo_UpdatePassword {UserName (the phone), SMSCode, newPwd (plain)}:
     * checks the code last issued for the phone and sets the password, so login then works with
     * the new one.
     */
    static Reply resetPassword(Call c) {
        String phone = c.str("UserName");
        String code = c.str("SMSCode");
        String newPwd = c.str("newPwd");
        if (phone == null || code == null || newPwd == null || newPwd.isEmpty()) {
            return Reply.asmxStatus(2, "Missing phone number, code or password");
        }
        phone = phone.trim();
        JsonObject staff = c.store().staffByLogin(phone);
        if (staff == null) {
            return Reply.asmxStatus(1, "This phone number is not registered");
        }
        String phoneOfCode = Store.str(staff, "loginPhone");
        if (!c.store().useCode(phoneOfCode == null ? phone : phoneOfCode, code.trim())) {
            return Reply.asmxStatus(3, "Wrong verification code");
        }
        c.store().setPassword(staff, newPwd);
        return Reply.asmxStatus(0, "The password has been changed");
    }
}
