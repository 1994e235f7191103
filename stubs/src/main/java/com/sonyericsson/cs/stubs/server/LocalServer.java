// Stand-in for the update, content/storage, application and admin servers.
package com.sonyericsson.cs.stubs.server;

import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocationSearchResult;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.CreateActivationDongleRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.CreateActivationDongleResponse;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.CreateServiceLocationRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.CreateServiceLocationResponse;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.DataSearchActivationDongle;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.DataSearchServiceLocation;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.GetActivationDongleRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.GetActivationDongleResponse;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.GetServiceLocationRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.GetServiceLocationResponse;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.SearchActivationDongleRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.SearchActivationDongleResponse;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.SearchServiceLocationRequest;
import com.sonyericsson.cs.ma3.common.communication.admin.dongle.SearchServiceLocationResponse;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.AdminAuthentication;
import com.sonyericsson.cs.ma3.common.communication.common.Authentication;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.EditUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.NGAuthentication;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordRequest;
import com.sonyericsson.cs.ma3.common.communication.common.NewPasswordResponse;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.SleepRequest;
import com.sonyericsson.cs.ma3.common.communication.common.SleepResponse;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionRequest;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListForUserResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetVoucherResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.data.locator.DataXStreamFactory;
import com.sonyericsson.cs.ma3.common.data.locator.IconInfo;
import com.sonyericsson.cs.ma3.common.data.locator.ProductInfo;
import com.sonyericsson.cs.ma3.common.data.locator.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProduct;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;
import com.sonyericsson.cs.ma3.common.security.PasswordCipher;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.SettingsRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.request.account.AutoLoginRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Properties;

import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the update server, the content/storage server and the application and admin servers: one small
 * HTTP server on 127.0.0.1 that serves a data folder (stubs/server-data holds the shipped one).
 * <ul>
 * <li>GET answers the file at the request path: storage files (gzipped XStream XML or serialized objects) and
 * update bundles.</li>
 * <li>POST carries requests coded by {@code ObjectStreams}; each is answered from the data folder: ping, sleep and
 * transaction; a new password for a user of {@code users.properties} (user id = mail address); the registration
 * record of the authenticated user, kept in {@code registration/}, and the registration settings
 * ({@code registration/settings.ser}); the password of a user of {@code passwords.properties} (mail address =
 * password) for an automatic login, ciphered with a new key; the voucher of a phone's order in
 * {@code vouchers.properties} (IMEI.order = code); service locations and activation dongles kept in
 * {@code locations/} and {@code dongles/}; the service client's script lists and searches, script synchs, local
 * service compositions and product synch list (what its jobs send before the local database's hidden statements
 * stop them), from the script catalogue {@code scripts.xml} (each script's list entry and the identifiers a device
 * needs for it), the scripts in {@code scripts/}, the local (TESS) service compositions in {@code services/} and the
 * product catalogue {@code products.xml} (products and icons), all XStream XML of the wire data types. Any other
 * request gets an {@link ErrorResponse}.</li>
 * </ul>
 * The program's server addresses are settings; they point it at {@link #getUrl()}.
 */
public class LocalServer implements Closeable {

    private static final int MAX_PASSWORD_ATTEMPTS = 3;

    private static final int VOUCHER_OK = 1;

    private static final int VOUCHER_NOT_FOUND = 2;

    /** The code of a script synch error that is none of the script's changes, renames or deprecation. */
    private static final int SYNCH_ERROR = 1;

    private final HttpServer http;

    private final File data;

    /**
     * Starts serving on 127.0.0.1.
     *
     * @param port The port, 0 for any free one.
     * @param data The data folder.
     */
    public LocalServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts the server: arguments are the port and the data folder.
     */
    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println(server.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * @return The base address, ending with a slash.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Object[] requests = ObjectStreams.readObjects(exchange.getRequestBody());
                Object[] answers = new Object[requests.length];
                for (int i = 0; i < requests.length; i++) {
                    answers[i] = answer(requests[i]);
                }
                exchange.sendResponseHeaders(200, 0);
                ObjectStreams.writeObjects(exchange.getResponseBody(), answers, null);
            } else {
                File file = new File(data, exchange.getRequestURI().getPath());
                if (!file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.sendResponseHeaders(200, file.length());
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
        } catch (ClassNotFoundException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private ServerResponse answer(Object request) throws IOException {
        if (request instanceof PingRequest) {
            return new PingResponse(((PingRequest) request).getLoopData());
        }
        if (request instanceof SleepRequest) {
            try {
                Thread.sleep(((SleepRequest) request).getSleepInMills());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new SleepResponse();
        }
        if (request instanceof TransactionRequest) {
            ClientRequest[] parts = ((TransactionRequest) request).getRequests();
            ServerResponse[] answers = new ServerResponse[parts.length];
            for (int i = 0; i < parts.length; i++) {
                answers[i] = answer(parts[i]);
            }
            return new TransactionResponse(answers);
        }
        if (request instanceof NewPasswordRequest) {
            return newPassword((NewPasswordRequest) request);
        }
        if (request instanceof GetUserRegistrationInfoRequest) {
            DataUserRegistrationInfo info = (DataUserRegistrationInfo) read("registration", userOf((ClientRequest) request));
            return info == null ? new ErrorResponse("No registration") : new GetUserRegistrationInfoResponse(info);
        }
        if (request instanceof EditUserRegistrationInfoRequest) {
            EditUserRegistrationInfoRequest edit = (EditUserRegistrationInfoRequest) request;
            write("registration", userOf(edit), edit.getUserRegistrationInfo());
            return new EditUserRegistrationInfoResponse();
        }
        if (request instanceof SettingsRequest.Request) {
            Object settings = read("registration", "settings");
            return settings == null ? new ErrorResponse("No registration settings")
                    : new SettingsRequest.Response((RegistrationSettings) settings);
        }
        if (request instanceof AutoLoginRequest) {
            return autoLogin((AutoLoginRequest) request);
        }
        if (request instanceof GetVoucherRequest) {
            GetVoucherRequest voucher = (GetVoucherRequest) request;
            String code = properties("vouchers.properties").getProperty(voucher.getImei() + "." + voucher.getOrderNumber());
            return new GetVoucherResponse(code == null ? VOUCHER_NOT_FOUND : VOUCHER_OK, code);
        }
        return answerAdmin(request);
    }

    /** The password of the user of the mail address in {@code passwords.properties}, ciphered with a new key. */
    private ServerResponse autoLogin(AutoLoginRequest request) throws IOException {
        String password = properties("passwords.properties").getProperty(String.valueOf(request.getEmail()));
        if (password == null) {
            return new AutoLoginResponse(0, null, null);
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return new AutoLoginResponse(1, PasswordCipher.decrypt(password.getBytes(StandardCharsets.ISO_8859_1), key),
                new SecretKeySpec(key, "RC4"));
    }

    private Properties properties(String name) throws IOException {
        Properties values = new Properties();
        File file = new File(data, name);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            }
        }
        return values;
    }

    private ServerResponse answerAdmin(Object request) throws IOException {
        if (request instanceof CreateServiceLocationRequest) {
            ServiceLocation location = ((CreateServiceLocationRequest) request).getServiceLocation();
            write("locations", String.valueOf(location.getId()), location);
            return new CreateServiceLocationResponse(location);
        }
        if (request instanceof GetServiceLocationRequest) {
            String id = String.valueOf(((GetServiceLocationRequest) request).getServiceLocationId());
            ServiceLocation location = (ServiceLocation) read("locations", id);
            return location == null ? new ErrorResponse("No service location " + id)
                    : new GetServiceLocationResponse(location, "reports/" + id);
        }
        if (request instanceof SearchServiceLocationRequest) {
            DataSearchServiceLocation search = ((SearchServiceLocationRequest) request).getDataSearchServiceLocation();
            List<ServiceLocationSearchResult> found = new ArrayList<ServiceLocationSearchResult>();
            for (Object object : readAll("locations")) {
                ServiceLocation location = (ServiceLocation) object;
                if (search.getName() == null || location.getName().contains(search.getName())) {
                    found.add(new ServiceLocationSearchResult(location.getId(), location.getName()));
                }
            }
            return new SearchServiceLocationResponse(found);
        }
        if (request instanceof CreateActivationDongleRequest) {
            ActivationDongle dongle = ((CreateActivationDongleRequest) request).getActivationDongle();
            write("dongles", String.valueOf(dongle.getId()), dongle);
            return new CreateActivationDongleResponse(dongle);
        }
        if (request instanceof GetActivationDongleRequest) {
            String id = String.valueOf(((GetActivationDongleRequest) request).getActivationDongleId());
            ActivationDongle dongle = (ActivationDongle) read("dongles", id);
            return dongle == null ? new ErrorResponse("No dongle " + id) : new GetActivationDongleResponse(dongle);
        }
        if (request instanceof SearchActivationDongleRequest) {
            DataSearchActivationDongle search = ((SearchActivationDongleRequest) request).getDataSearchActivationDongle();
            List<ActivationDongle> found = new ArrayList<ActivationDongle>();
            for (Object object : readAll("dongles")) {
                ActivationDongle dongle = (ActivationDongle) object;
                if (matches(search, dongle)) {
                    found.add(dongle);
                }
            }
            return new SearchActivationDongleResponse(found);
        }
        return answerCatalogue(request);
    }

    private ServerResponse answerCatalogue(Object request) throws IOException {
        if (request instanceof GetMainScriptListRequest) {
            List<DataIdentifier> device = Arrays.asList(((GetMainScriptListRequest) request).getIdentifiers());
            List<DataScriptListInfo> found = new ArrayList<DataScriptListInfo>();
            for (ScriptSearchInfo script : scripts()) {
                if (device.containsAll(script.getRequiredIdentifiers())) {
                    found.add(script.getDataScriptListInfo());
                }
            }
            return new GetMainScriptListResponse(found.toArray(new DataScriptListInfo[0]));
        }
        if (request instanceof GetMainScriptListForUserRequest) {
            DataServerUpdateSearchCriteria criteria = ((GetMainScriptListForUserRequest) request).getCriteria();
            List<String> wanted = new ArrayList<String>(
                    Arrays.asList(criteria.aProduct, criteria.aMarket, criteria.aLanguage, criteria.aRevision));
            wanted.removeAll(Collections.singleton(null));
            List<DataScriptListInfo> found = new ArrayList<DataScriptListInfo>();
            for (ScriptSearchInfo script : scripts()) {
                Set<String> values = new HashSet<String>();
                for (DataIdentifier identifier : script.getRequiredIdentifiers()) {
                    values.add(identifier.getValue());
                }
                for (DataIdentifier identifier : script.getDataScriptListInfo().aIdentifiers) {
                    values.add(identifier.getValue());
                }
                if (values.containsAll(wanted)) {
                    found.add(script.getDataScriptListInfo());
                }
            }
            int start = Math.min(criteria.aStart, found.size());
            return new GetMainScriptListForUserResponse(found.subList(start, Math.max(start,
                    Math.min(criteria.aEnd, found.size()))).toArray(new DataScriptListInfo[0]));
        }
        if (request instanceof GetScriptSynchRequest) {
            return new GetScriptSynchResponse(synch(((GetScriptSynchRequest) request).getScripts()));
        }
        if (request instanceof SelectedScriptSynchRequest) {
            return new SelectedScriptSynchResponse(synch(((SelectedScriptSynchRequest) request).getScripts()));
        }
        if (request instanceof SelectedTessServiceRequest) {
            // A key names the service's domain first, then the service, as the client's task puts them.
            DataScriptDomainId[] keys = ((SelectedTessServiceRequest) request).getServices();
            DataServiceCompositionResult[] found = new DataServiceCompositionResult[keys.length];
            for (int i = 0; i < keys.length; i++) {
                DataServiceComposition service = null;
                for (Object record : readAll("services")) {
                    DataServiceComposition composition = (DataServiceComposition) record;
                    if (composition.aDomainId == keys[i].aScriptId && composition.aServiceId == keys[i].aDomainId) {
                        service = composition;
                    }
                }
                found[i] = new DataServiceCompositionResult(service, service != null);
            }
            return new SelectedTessServiceResponse(found);
        }
        if (request instanceof GetProductSynchListRequest) {
            ProductInfoList catalogue = (ProductInfoList) readFile(new File(data, "products.xml"));
            List<DataProductSynch> synchs = new ArrayList<DataProductSynch>();
            for (DataProduct product : catalogue == null ? new ArrayList<ProductInfo>() : catalogue.getList()) {
                synchs.add(new DataProductSynch(product.aId, product.aProductVersionNumber,
                        product.aProductLastUpdated, 0L, iconSynch(catalogue, product.aIconId, 0L)));
            }
            return new GetProductSynchListResponse(synchs.toArray(new DataProductSynch[0]));
        }
        return new ErrorResponse("Unknown request " + request.getClass().getName());
    }

    /** The synch state of each asked script of the catalogue; a secure key must carry the script's pass. */
    private DataScriptSynchResult[] synch(DataScriptDomainId[] keys) throws IOException {
        ProductInfoList catalogue = (ProductInfoList) readFile(new File(data, "products.xml"));
        DataScriptSynchResult[] synchs = new DataScriptSynchResult[keys.length];
        for (int i = 0; i < keys.length; i++) {
            DataScriptSynchResult synch = null;
            for (ScriptSearchInfo script : scripts()) {
                DataScriptListInfo info = script.getDataScriptListInfo();
                if (info.aScriptId == keys[i].aScriptId && info.aDomainId == keys[i].aDomainId
                        && (!(keys[i] instanceof DataScriptDomainSecure)
                                || ((DataScriptDomainSecure) keys[i]).aSecurePass == info.aSecurityPass)) {
                    synch = synch(info.aScriptId, info.aDomainId, info.aSecurityPass, true, catalogue);
                }
            }
            synchs[i] = synch != null ? synch
                    : new DataScriptSynchError(keys[i].aScriptId, keys[i].aDomainId, "No script", SYNCH_ERROR);
        }
        return synchs;
    }

    /** The synch state of a script: its version and the sub-scripts, files and icons its rows name. */
    private DataScriptSynchResult synch(long scriptId, long domainId, long pass, boolean top,
            ProductInfoList catalogue) throws IOException {
        DataScript script = script(scriptId, domainId);
        if (script == null) {
            return new DataScriptSynchError(scriptId, domainId, "No script", SYNCH_ERROR);
        }
        List<DataScriptSynchResult> subScripts = new ArrayList<DataScriptSynchResult>();
        List<DataFileSynchResult> files = new ArrayList<DataFileSynchResult>();
        List<DataIconSynchResult> icons = new ArrayList<DataIconSynchResult>();
        for (DataScriptRow row : script.aScriptRows) {
            if (row instanceof DataScriptRowWithSubScript) {
                long subScriptId = ((DataScriptRowWithSubScript) row).aSubScriptId;
                subScripts.add(synch(subScriptId, domainId, pass, false, catalogue));
            } else if (row instanceof DataScriptRowWithFile) {
                DataFileSynch file = ((DataScriptRowWithFile) row).aDataFileSynch;
                files.add(new DataFileSynchSecure(file.aFileId, file.aFileVersionId, file.aFileLastUpdated,
                        file.aFileVersionLastUpdated, file.aFileContentLength, file.aFileContentInfoId,
                        file.aFileSecurityTag, file.aFileReleaseStatus, pass));
            } else if (row instanceof DataScriptRowWithIcon) {
                icons.add(iconSynch(catalogue, ((DataScriptRowWithIcon) row).aIconId, pass));
            }
        }
        DataScriptSynchResult[] subs = subScripts.toArray(new DataScriptSynchResult[0]);
        DataFileSynchResult[] fileSynchs = files.toArray(new DataFileSynchResult[0]);
        DataIconSynchResult[] iconSynchs = icons.toArray(new DataIconSynchResult[0]);
        return top ? new DataSuperScriptSynch(scriptId, domainId, script.aVersionNumber, script.aScriptLastUpdated,
                subs, fileSynchs, iconSynchs, pass)
                : new DataScriptSynchSecure(scriptId, domainId, script.aVersionNumber, script.aScriptLastUpdated,
                        subs, fileSynchs, iconSynchs, pass);
    }

    private static DataIconSynchResult iconSynch(ProductInfoList catalogue, long iconId, long pass) {
        for (IconInfo icon : catalogue == null ? new ArrayList<IconInfo>() : catalogue.getIconInfoList()) {
            if (icon.getIcon().aIconId == iconId) {
                return new DataIconSynchSecure(iconId, icon.getIcon().aIconLastUpdated, pass);
            }
        }
        return new DataIconSynchError(iconId, "No icon");
    }

    private List<ScriptSearchInfo> scripts() throws IOException {
        ScriptSearchInfoList scripts = (ScriptSearchInfoList) readFile(new File(data, "scripts.xml"));
        return scripts == null ? new ArrayList<ScriptSearchInfo>() : scripts.getScripts();
    }

    private DataScript script(long scriptId, long domainId) throws IOException {
        for (Object record : readAll("scripts")) {
            DataScript script = (DataScript) record;
            if (script.aScriptId == scriptId && script.aDomainId == domainId) {
                return script;
            }
        }
        return null;
    }

    private static boolean matches(DataSearchActivationDongle search, ActivationDongle dongle) {
        String name = dongle.getDongleName() == null ? null : dongle.getDongleName().getName();
        return (search.getDongleId() == null || search.getDongleId().equalsIgnoreCase(name))
                && (search.getCaseSensitiveDongleId() == null || search.getCaseSensitiveDongleId().equals(name))
                && (search.isDisabled() == null || search.isDisabled().booleanValue() == dongle.isDisabled())
                && (search.isBlacklisted() == null || search.isBlacklisted().booleanValue() == dongle.isBlacklisted())
                && (search.getServiceLocationIds() == null || (dongle.isAssignedToServiceLocation()
                        && search.getServiceLocationIds().contains(dongle.getAssignedServiceLocation().getId())));
    }

    private ServerResponse newPassword(NewPasswordRequest request) throws IOException {
        String mail = properties("users.properties").getProperty(String.valueOf(request.getUserID()));
        if (mail == null || !mail.equalsIgnoreCase(request.getUserMailAddress())) {
            return new NewPasswordResponse(NewPasswordResponse.GET_USER_ID_ERROR, MAX_PASSWORD_ATTEMPTS);
        }
        return new NewPasswordResponse(NewPasswordResponse.NEW_PASSWORD_OK, MAX_PASSWORD_ATTEMPTS);
    }

    private static String userOf(ClientRequest request) {
        Authentication authentication = request.getAuthentication();
        if (authentication instanceof NGAuthentication) {
            return ((NGAuthentication) authentication).getUserName();
        }
        if (authentication instanceof AdminAuthentication) {
            return ((AdminAuthentication) authentication).getUserName();
        }
        return "anonymous";
    }

    private void write(String folder, String name, Serializable object) throws IOException {
        File dir = new File(data, folder);
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, name + ".ser")))) {
            out.writeObject(object);
        }
    }

    private Object read(String folder, String name) throws IOException {
        return readFile(new File(new File(data, folder), name + ".ser"));
    }

    private List<Object> readAll(String folder) throws IOException {
        List<Object> objects = new ArrayList<Object>();
        File[] files = new File(data, folder).listFiles();
        if (files != null) {
            for (File file : files) {
                objects.add(readFile(file));
            }
        }
        return objects;
    }

    /** The object of an XStream XML file (the shipped catalogues), or of a serialized one (what requests stored). */
    private static Object readFile(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        if (file.getName().endsWith(".xml")) {
            try (InputStream in = new FileInputStream(file)) {
                return new DataXStreamFactory().createXStream().fromXML(in);
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
