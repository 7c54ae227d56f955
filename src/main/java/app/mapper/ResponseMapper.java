/*
 * Copies network response entities field by field into the panel's models, turning snake_case
 * names into camelCase. The login mapping is the only one with logic of its own: it works out the
 * logged-in flag and rebuilds the nested contact and operator objects. The other two mappings copy
 * flat fields only.
 */
package app.mapper;

import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.LoginDataModel;
import com.galvadex.mpmpanel.models.OperatorInfoModel;
import com.galvadex.mpmpanel.models.OperatorLoginInfoModel;
import com.galvadex.mpmpanel.models.OperatorModel;
import com.galvadex.net.mpm.ResponseEntities;

import java.util.ArrayList;

/**
 * Turns API responses into the app's models. A login response counts as logged in only with
 * status 0 and an upload URL.
 */
public class ResponseMapper {

    public LoginDataModel toLoginDataModel(ResponseEntities.LoginResponse response) {
        LoginDataModel model = new LoginDataModel();
        // Both conditions must hold. Status 0 with an empty upload_url still gives false, though
        // every other field is copied anyway.
        model.isLoggedIn = response.status == 0 && response.upload_url != null && response.upload_url.length() > 0;
        model.uploadUrl = response.upload_url;
        model.timeUrl = response.time_url;
        model.licenseUrl = response.license_url;
        model.mpmCityId = response.city_id;
        model.cityName = response.city_name;
        model.teleFmCityId = response.telefm_city_id;
        // Without contacts in the response, model.contacts is never assigned, so it keeps whatever
        // LoginDataModel starts with rather than an empty list.
        if (response.contacts != null) {
            model.contacts = new ArrayList<>();
            // Each contact keeps only its phone and email, in the response's order.
            for (ResponseEntities.Contact contact : response.contacts) {
                ContactModel cm = new ContactModel();
                cm.phoneNumber = contact.phone;
                cm.email = contact.email;
                model.contacts.add(cm);
            }
        }
        // A missing operator is handled the same way: model.operator is left unassigned.
        if (response.operator != null) {
            OperatorModel om = new OperatorModel();
            om.name = response.operator.name;
            om.credentials = response.operator.credentials;
            om.site = response.operator.site;
            om.address = response.operator.address;
            model.operator = om;
        }
        return model;
    }

    /**
     * No null checks here, so a null info fails on the first field read.
     */
    public OperatorInfoModel toOperatorInfoModel(ResponseEntities.OperatorLoginInfo info) {
        OperatorInfoModel model = new OperatorInfoModel();
        model.aboutProject = info.about_project;
        model.operatorEmail = info.operator_email;
        model.hhHelp = info.hh_help;
        model.operatorAddress = info.operator_address;
        model.loginHelp = info.login_help;
        model.operatorPhone = info.operator_phone;
        return model;
    }

    public OperatorLoginInfoModel toOperatorLoginInfoModel(ResponseEntities.OperatorLoginInfoResponse info) {
        OperatorLoginInfoModel model = new OperatorLoginInfoModel();
        model.firstName = info.first_name;
        model.middleName = info.middle_name;
        model.cityName = info.city_name;
        // The amounts and the four quarterly bonuses are copied as they are, with no conversion.
        model.amount50 = info.amount_50;
        model.amount100 = info.amount_100;
        model.bonusQ1 = info.bonus_q1;
        model.bonusQ2 = info.bonus_q2;
        model.bonusQ3 = info.bonus_q3;
        model.bonusQ4 = info.bonus_q4;
        return model;
    }
}
