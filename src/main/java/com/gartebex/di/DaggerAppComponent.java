/*
 * Assembles the application's object graph and injects Android components from it. The private
 * constructor wires every provider in dependency order, because each factory is handed providers
 * built before it. It then fills the class-to-injector map last, after every field its lambdas
 * read has been assigned. inject(App) gives the application a DispatchingAndroidInjector over that
 * map. When a component asks to be injected, the dispatcher finds the lambda registered for its
 * class, which sets that component's fields from the shared providers and builds its presenter.
 * The component can only be obtained through Builder, which requires an Application.
 */
package com.gartebex.di;

import android.app.Application;
import android.content.Context;

import com.gartebex.App;
import com.gartebex.data.database.InfoDatabase;
import com.gartebex.data.network.GarteBexApi;
import com.gartebex.di.core.AnalyticsModule;
import com.gartebex.di.core.ApiProviderFactory;
import com.gartebex.di.core.AppStateFactory;
import com.gartebex.di.core.ApplicationContextFactory;
import com.gartebex.di.core.ConfigModule;
import com.gartebex.di.core.ContextDataSourceFactory;
import com.gartebex.di.core.DatabaseDaoFactory;
import com.gartebex.di.core.GarteBexApiFactory;
import com.gartebex.di.core.InfoDatabaseFactory;
import com.gartebex.di.core.LocationModule;
import com.gartebex.di.core.MainPresenterFactory;
import com.gartebex.di.core.NavigationHolder;
import com.gartebex.di.core.NetworkModule;
import com.gartebex.di.core.PreferencesDataSourceFactory;
import com.gartebex.di.core.ProfileDataSourceFactory;
import com.gartebex.di.core.RemoteDataSourceFactory;
import com.gartebex.di.core.SecondProviderFactory;
import com.gartebex.di.core.ServiceModule;
import com.gartebex.di.core.StorageModule;
import com.gartebex.di.core.StorageModuleFactory;
import com.gartebex.di.core.TariffsAdapterFactory;
import com.gartebex.domain.ActiveOrderApi;
import com.gartebex.domain.AuthApi;
import com.gartebex.domain.HistoryApi;
import com.gartebex.domain.HitchhikeApi;
import com.gartebex.domain.LoyaltyApi;
import com.gartebex.domain.OrderRepository;
import com.gartebex.domain.ProfileStore;
import com.gartebex.domain.ReferralApi;
import com.gartebex.domain.RouteApi;
import com.gartebex.domain.SettingsStore;
import com.gartebex.domain.TripStateApi;
import com.gartebex.domain.network.AppRepository;
import com.gartebex.domain.network.ClientPreferencesStore;
import com.gartebex.domain.network.GarteBexRepository;
import com.gartebex.domain.network.LocalStorage;
import com.gartebex.domain.network.OrderDefaults;
import com.gartebex.domain.network.OrderDraft;
import com.gartebex.domain.network.ViewModelFactory;
import com.gartebex.eventbus.EventBus;
import com.gartebex.location.source.LocationSource;
import com.gartebex.repository.impl.AddressSearchRepository;
import com.gartebex.repository.impl.AddressSource;
import com.gartebex.repository.impl.AppSettings;
import com.gartebex.repository.impl.BonusRepositoryImplFactory;
import com.gartebex.repository.impl.CardOrderRepository;
import com.gartebex.repository.impl.DriverStatusRepository;
import com.gartebex.repository.impl.MyAddressRepositoryImplFactory;
import com.gartebex.repository.impl.NearestDriversRepository;
import com.gartebex.repository.impl.OrderDetailsSource;
import com.gartebex.repository.impl.OrderDraftRepositoryFactory;
import com.gartebex.repository.impl.OrderRepositoryImpl;
import com.gartebex.repository.impl.OrderRepositoryImplFactory;
import com.gartebex.repository.impl.PromoRepositoryImplFactory;
import com.gartebex.repository.impl.RouteEstimateRepositoryFactory;
import com.gartebex.repository.impl.S1Provider;
import com.gartebex.repository.impl.ServiceInfoRepository;
import com.gartebex.repository.impl.T0Provider;
import com.gartebex.repository.impl.UserProfileRepositoryFactory;
import com.gartebex.repository.impl.W0Provider;
import com.gartebex.repository.impl.Y0Provider;
import com.gartebex.services.GarteBexFirebaseMessagingService;
import com.gartebex.ui.common.base.BaseFragment;
import com.gartebex.ui.common.map.GoogleMapFragment;
import com.gartebex.ui.common.map.OsmMapFragment;
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment;
import com.gartebex.ui.common.map.mapImplementation.MapImplementationPresenter;
import com.gartebex.ui.common.serviceNotSupported.BaseServiceNotSupportedOverlayFragment;
import com.gartebex.ui.common.serviceNotSupported.NoServiceFragment;
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedFragment;
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedPresenter;
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment;
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressPresenter;
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment;
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckPresenter;
import com.gartebex.ui.customView.tariffsRecycler.TariffsPresenter;
import com.gartebex.ui.main.MainActivity;
import com.gartebex.ui.main.MainPresenter;
import com.gartebex.ui.main.aboutApp.AboutAppFragment;
import com.gartebex.ui.main.aboutApp.AboutAppPresenter;
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment;
import com.gartebex.ui.main.addressDetails.AddressDetailsEditPresenter;
import com.gartebex.ui.main.agreement.AgreementFragment;
import com.gartebex.ui.main.agreement.AgreementPresenter;
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment;
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGeneratePresenter;
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment;
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationPresenter;
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment;
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicPresenter;
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment;
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipPresenter;
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment;
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryPresenter;
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoFragment;
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoPresenter;
import com.gartebex.ui.main.bonuspayment.BonusPaymentFragment;
import com.gartebex.ui.main.bonuspayment.BonusPaymentPresenter;
import com.gartebex.ui.main.chat.ChatFragment;
import com.gartebex.ui.main.chat.ChatPresenter;
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment;
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationPresenter;
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment;
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapPresenter;
import com.gartebex.ui.main.failScreen.FailScreenFragment;
import com.gartebex.ui.main.failScreen.FailScreenPresenter;
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment;
import com.gartebex.ui.main.geocodingScreen.GeocodingPresenter;
import com.gartebex.ui.main.geocodingScreen.tabGeocoding.TabGeocodingFragment;
import com.gartebex.ui.main.geocodingScreen.tabGeocoding.TabGeocodingPresenter;
import com.gartebex.ui.main.history.HistoryFragment;
import com.gartebex.ui.main.history.HistoryPresenter;
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment;
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsPresenter;
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketFragment;
import com.gartebex.ui.main.hitchhiking.createTicket.HitchhikingCreateTicketPresenter;
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketFragment;
import com.gartebex.ui.main.hitchhiking.editTicket.HitchhikingEditTicketPresenter;
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterFragment;
import com.gartebex.ui.main.hitchhiking.filterScreen.HitchhikingFilterPresenter;
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersFragment;
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersPresenter;
import com.gartebex.ui.main.login.LoginFragment;
import com.gartebex.ui.main.login.LoginPresenter;
import com.gartebex.ui.main.myAddresses.MyAddressFragment;
import com.gartebex.ui.main.myAddresses.MyAddressPresenter;
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment;
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsPresenter;
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment;
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationPresenter;
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment;
import com.gartebex.ui.main.orderCompletion.OrderCompletionPresenter;
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment;
import com.gartebex.ui.main.orderCreation.OrderCreationMapPresenter;
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment;
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesPresenter;
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment;
import com.gartebex.ui.main.orderOptions.RangeOptionsPresenter;
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment;
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentPresenter;
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment;
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsPresenter;
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment;
import com.gartebex.ui.main.orderProcessing.OrderProcessingPresenter;
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment;
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressPresenter;
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment;
import com.gartebex.ui.main.orderProlongation.OrderProlongationPresenter;
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment;
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingPresenter;
import com.gartebex.ui.main.ordersList.OrdersListFragment;
import com.gartebex.ui.main.ordersList.OrdersListPresenter;
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment;
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardPresenter;
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment;
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentPresenter;
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment;
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionPresenter;
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment;
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionPresenter;
import com.gartebex.ui.main.profileScreen.ProfileFragment;
import com.gartebex.ui.main.profileScreen.ProfilePresenter;
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment;
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailPresenter;
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment;
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNamePresenter;
import com.gartebex.ui.main.promoCode.PromoCodeFragment;
import com.gartebex.ui.main.promoCode.PromoCodePresenter;
import com.gartebex.ui.main.rating.RatingFragment;
import com.gartebex.ui.main.rating.RatingPresenter;
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment;
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapPresenter;
import com.gartebex.ui.main.settings.SettingsFragment;
import com.gartebex.ui.main.settings.SettingsPresenter;
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment;
import com.gartebex.ui.main.slidingMenu.SlidingMenuPresenter;
import com.gartebex.ui.main.splash.SplashFragment;
import com.gartebex.ui.main.splash.SplashPresenter;
import com.gartebex.ui.main.testMap.TestMapFragment;
import com.gartebex.ui.main.testMap.TestMapPresenter;
import com.gartebex.ui.main.timePicker.TimePickerFragment;
import com.gartebex.ui.main.timePicker.TimePickerPresenter;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * The component Dagger would generate for AppComponent (written by hand: no annotation processor
 * runs in this build). Everything below the presenters is a singleton built once through the
 * factories in di/core and repository/impl; presenters are made anew for each injected screen.
 * Screens are injected through one map of class to injector: MainActivity, every fragment,
 * BonusPaymentFragment and the messaging service.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Memoized Context from ApplicationContextFactory, which is fed the Application the Builder
   * received; several factories below take it.
   */
  private final Provider<Context> context;
  /**
   * The single ClientPreferencesStore shared by the API factory, the app repository, the messaging
   * service and App.
   */
  private final Provider<ClientPreferencesStore> preferences;
  /**
   * The single OrderDraft, shared by the API factory, the app repository and the messaging
   * service.
   */
  private final Provider<OrderDraft> orderDraft;
  /**
   * Local storage built on the InfoDatabase provider; the app repository and the messaging service
   * share it.
   */
  private final Provider<LocalStorage> localStorage;
  /**
   * The one AppRepository from which every domain API and repository below is built.
   */
  private final Provider<AppRepository> appRepository;
  /**
   * Made by ProfileDataSourceFactory; the single EventBus shared by presenters, the messaging
   * service and ServiceInfoRepository.
   */
  private final Provider<EventBus> eventBus;
  /**
   * Router and NavigatorHolder come from factories over the same NavigationHolder instance;
   * MainActivity gets the holder and presenters get the router.
   */
  private final Provider<Router> router;
  private final Provider<NavigatorHolder> navigatorHolder;
  /**
   * Domain APIs, each a singleton built from appRepository; the constructor shows which factory
   * builds each one, for example orderRepository comes from RouteEstimateRepositoryFactory.
   */
  private final Provider<LoyaltyApi> loyaltyApi;
  private final Provider<RouteApi> routeApi;
  private final Provider<TripStateApi> tripStateApi;
  private final Provider<ActiveOrderApi> activeOrderApi;
  private final Provider<ReferralApi> referralApi;
  private final Provider<OrderRepository> orderRepository;
  private final Provider<ProfileStore> profileStore;
  private final Provider<AuthApi> authApi;
  private final Provider<SettingsStore> settingsStore;
  private final Provider<HistoryApi> historyApi;
  private final Provider<HitchhikeApi> hitchhikeApi;
  /**
   * Concrete repositories made directly with their constructors, each memoized.
   */
  private final Provider<AddressSource> addressSource;
  private final Provider<AppSettings> appSettings;
  private final Provider<DriverStatusRepository> driverStatus;
  private final Provider<ServiceInfoRepository> serviceInfo;
  private final Provider<CardOrderRepository> cardOrders;
  private final Provider<NearestDriversRepository> nearestDrivers;
  /**
   * Unlike its neighbours, this provider is not wrapped by single, so GeocodingPresenter and
   * TabGeocodingPresenter each receive their own instance.
   */
  private final Provider<AddressSearchRepository> addressSearch;
  private final Provider<OrderDetailsSource> orderDetails;
  /**
   * Taken straight from its factory without memoizing, so whether each injection gets a fresh
   * presenter depends on that factory; tariffsPresenter is handled the same way.
   */
  private final Provider<BonusPaymentPresenter> bonusPaymentPresenter;
  private final Provider<TariffsPresenter> tariffsPresenter;
  /**
   * Keyed by the exact component class; bindInjectors fills it and every
   * DispatchingAndroidInjector this component makes reads it.
   */
  private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectors = new HashMap<>();
  /**
   * Not memoized: each get() makes a new DispatchingAndroidInjector, but all of them share the one
   * injectors map, so entries added later are still seen.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  private DaggerAppComponent(Application application) {
    // Each module is created once here and shared by every factory that takes it; the one
    // LocationModule goes to six factories.
    LocationModule locationModule = new LocationModule();
    ConfigModule configModule = new ConfigModule();
    NavigationHolder navigationHolder = new NavigationHolder();
    // The lambda supplies the Application as the factory's input; the NetworkModule is made only
    // for this call.
    context = single(new ApplicationContextFactory(new NetworkModule(), () -> application));
    // A factory that takes another provider must come after it: Java rejects reading a final field
    // before it is assigned, so moving these lines out of order will not compile.
    preferences = single(new PreferencesDataSourceFactory(locationModule, context));
    orderDraft = single(new AppStateFactory(locationModule));
    // orderDefaults and locationSource are locals rather than fields, because only factories in
    // this constructor use them.
    Provider<OrderDefaults> orderDefaults = single(new StorageModuleFactory(locationModule));
    Provider<LocationSource> locationSource = single(new ContextDataSourceFactory(locationModule, context));
    // single defers InfoDatabaseFactory until the first get(), which here comes through
    // localStorage.
    Provider<InfoDatabase> database = single(new InfoDatabaseFactory(new StorageModule(), context));
    localStorage = single(new DatabaseDaoFactory(locationModule, database));
    // Built from the same three inputs AuthInterceptor's constructor takes: the draft, the
    // location source and the preferences.
    Provider<GarteBexApi> api = single(new GarteBexApiFactory(new AnalyticsModule(), orderDraft, locationSource, preferences));
    Provider<GarteBexRepository> remote = single(new RemoteDataSourceFactory(locationModule, context, api));
    // All six data sources meet here; everything from loyaltyApi down is built on this one
    // AppRepository.
    appRepository = single(new ViewModelFactory(preferences, orderDraft, localStorage, orderDefaults, remote, locationSource));
    eventBus = single(new ProfileDataSourceFactory(new ServiceModule()));
    router = single(new ApiProviderFactory(navigationHolder));
    navigatorHolder = single(new SecondProviderFactory(navigationHolder));
    loyaltyApi = single(new BonusRepositoryImplFactory(appRepository));
    routeApi = single(new MyAddressRepositoryImplFactory(appRepository));
    tripStateApi = single(new OrderDraftRepositoryFactory(appRepository));
    activeOrderApi = single(new OrderRepositoryImplFactory(appRepository));
    referralApi = single(new PromoRepositoryImplFactory(appRepository));
    orderRepository = single(new RouteEstimateRepositoryFactory(appRepository));
    profileStore = single(new UserProfileRepositoryFactory(appRepository));
    authApi = single(new S1Provider(appRepository));
    settingsStore = single(new T0Provider(appRepository));
    historyApi = single(new W0Provider(appRepository));
    hitchhikeApi = single(new Y0Provider(appRepository));
    // These lambdas call appRepository.get() only on their own first get(), so the AppRepository
    // is not built until some repository is needed.
    addressSource = single(() -> new AddressSource(appRepository.get()));
    appSettings = single(() -> new AppSettings(appRepository.get()));
    driverStatus = single(() -> new DriverStatusRepository(appRepository.get()));
    // ServiceInfoRepository is the only repository in this group that also takes the EventBus.
    serviceInfo = single(() -> new ServiceInfoRepository(appRepository.get(), eventBus.get()));
    cardOrders = single(() -> new CardOrderRepository(appRepository.get()));
    nearestDrivers = single(() -> new NearestDriversRepository(appRepository.get()));
    addressSearch = () -> new AddressSearchRepository(appRepository.get()); // one per screen: a disposed one stays shut
    orderDetails = single(() -> new OrderDetailsSource(appRepository.get()));
    // cast is unchecked: if the factory yields another type, the ClassCastException appears where
    // the value is used, here at setPresenter.
    bonusPaymentPresenter = cast(new MainPresenterFactory(configModule, loyaltyApi, tripStateApi, eventBus, router));
    tariffsPresenter = cast(new TariffsAdapterFactory(configModule, orderRepository));
    // Creates a dispatcher over the injectors map with an empty string-keyed map, so lookup is by
    // class alone.
    androidInjector = () -> DispatchingAndroidInjector_Factory.newInstance(injectors, Collections.emptyMap());
    // Called last so that every field the registered lambdas use has already been assigned.
    bindInjectors();
  }

  /**
   * The only way to obtain the component, since its constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(App app) {
    // Gives App its dispatcher through DaggerApplication's members injector; activities and
    // services are then injected through it.
    DaggerApplication_MembersInjector.injectAndroidInjector(app, androidInjector.get());
    // App receives the same preference store that the rest of the graph uses.
    app.setPreferences(preferences.get());
  }

  private void bindInjectors() {
    // Registered with bind rather than fragment, so MainActivity sets its own injector and gets a
    // new MainPresenter on each injection, for example after the activity is recreated.
    bind(MainActivity.class, a -> {
      // MainActivity is the only component given the NavigatorHolder.
      a.setNavigatorHolder(navigatorHolder.get());
      a.setDispatchingAndroidInjector(androidInjector.get());
      a.setPresenter(new MainPresenter(router.get(), eventBus.get(), serviceInfo.get(), appSettings.get(),
          profileStore.get(), settingsStore.get(), driverStatus.get(), addressSource.get(), tripStateApi.get()));
    });
    // The service receives only shared singletons; no presenter is created for it.
    bind(GarteBexFirebaseMessagingService.class, s -> {
      s.setPreferencesDataSourceImpl(preferences.get());
      s.setAppStateDataSourceImpl(orderDraft.get());
      s.setDatabaseDataSourceImpl(localStorage.get());
      s.setRxBusCommon(eventBus.get());
    });
    // Uses bind rather than fragment, so this fragment gets setChildFragmentInjector instead of
    // setDispatchingAndroidInjector.
    bind(BonusPaymentFragment.class, f -> {
      f.setChildFragmentInjector(androidInjector.get());
      f.setPresenter(bonusPaymentPresenter.get());
    });
    // The map fragments need nothing beyond the child injector that fragment() sets.
    fragment(OsmMapFragment.class, f -> { });
    fragment(GoogleMapFragment.class, f -> { });
    // Presenters built with no arguments are still made fresh for each injection.
    fragment(TestMapFragment.class, f -> f.setPresenter(new TestMapPresenter()));
    fragment(WidgetListAddressFragment.class, f -> f.setPresenter(new WidgetListAddressPresenter()));
    // WidgetOrderCheckPresenter is the only presenter here given the AppRepository itself rather
    // than a domain API.
    fragment(WidgetOrderCheckFragment.class, f -> f.setPresenter(new WidgetOrderCheckPresenter(appRepository.get())));
    // Both overlay fragments share one setup method; the method reference fits because each is a
    // BaseServiceNotSupportedOverlayFragment.
    fragment(ServiceNotSupportedFragment.class, this::serviceNotSupported);
    fragment(NoServiceFragment.class, this::serviceNotSupported);
    fragment(MapImplementationFragment.class, f -> f.setPresenter(new MapImplementationPresenter(routeApi.get(),
        eventBus.get(), router.get(), serviceInfo.get(), addressSource.get())));
    // Splash pulls ten singletons; each get() returns the instance already made or builds it on
    // first use.
    fragment(SplashFragment.class, f -> f.setPresenter(new SplashPresenter(router.get(), serviceInfo.get(), appSettings.get(),
        activeOrderApi.get(), tripStateApi.get(), driverStatus.get(), addressSource.get(), settingsStore.get(),
        profileStore.get(), loyaltyApi.get())));
    // SlidingMenuPresenter shares the one hitchhikeApi with the four hitchhiking screens.
    fragment(SlidingMenuFragment.class, f -> f.setPresenter(new SlidingMenuPresenter(router.get(), tripStateApi.get(),
        profileStore.get(), loyaltyApi.get(), appSettings.get(), serviceInfo.get(), hitchhikeApi.get(), eventBus.get())));
    // One of three presenters given the shared NearestDriversRepository, along with
    // OneScreenOrderCreationPresenter and OrderProcessingPresenter.
    fragment(DepartureMapFragment.class, f -> f.setPresenter(new DepartureMapPresenter(addressSource.get(), serviceInfo.get(),
        nearestDrivers.get(), router.get(), eventBus.get(), orderRepository.get(), profileStore.get(), tripStateApi.get(),
        driverStatus.get(), activeOrderApi.get(), routeApi.get())));
    // Both order creation screens also take a tariffs presenter, fetched from its provider again
    // at each injection.
    fragment(OrderCreationMapFragment.class, f -> {
      f.setPresenter(new OrderCreationMapPresenter(eventBus.get(), tripStateApi.get(), driverStatus.get(), profileStore.get(),
          loyaltyApi.get(), cardOrders.get(), router.get(), serviceInfo.get(), addressSource.get(), routeApi.get()));
      f.setTariffPresenter(tariffsPresenter.get());
    });
    fragment(OneScreenOrderCreationFragment.class, f -> {
      f.setPresenter(new OneScreenOrderCreationPresenter(eventBus.get(), tripStateApi.get(), driverStatus.get(),
          profileStore.get(), loyaltyApi.get(), cardOrders.get(), router.get(), serviceInfo.get(), addressSource.get(),
          nearestDrivers.get(), activeOrderApi.get(), routeApi.get()));
      f.setTariffPresenter(tariffsPresenter.get());
    });
    fragment(OrdersListFragment.class, f -> f.setPresenter(new OrdersListPresenter(activeOrderApi.get(), appSettings.get(),
        router.get())));
    fragment(OrderProcessingFragment.class, f -> f.setPresenter(new OrderProcessingPresenter(context.get(), eventBus.get(),
        router.get(), serviceInfo.get(), orderDetails.get(), nearestDrivers.get(), cardOrders.get(), appSettings.get(),
        appSettings.get(), activeOrderApi.get(), tripStateApi.get(), addressSource.get(), routeApi.get())));
    // The waiting and prolongation screens take the same three singletons: router, eventBus and
    // activeOrderApi.
    fragment(OrderWaitingFragment.class, f -> f.setPresenter(new OrderWaitingPresenter(router.get(), eventBus.get(),
        activeOrderApi.get())));
    fragment(OrderProlongationFragment.class, f -> f.setPresenter(new OrderProlongationPresenter(router.get(), eventBus.get(),
        activeOrderApi.get())));
    fragment(OrderCompletionFragment.class, f -> f.setPresenter(new OrderCompletionPresenter(router.get(), activeOrderApi.get(),
        tripStateApi.get(), serviceInfo.get(), appSettings.get(), eventBus.get())));
    // The cast requires activeOrderApi to be an OrderRepositoryImpl; any other type from
    // OrderRepositoryImplFactory makes this injection throw ClassCastException.
    fragment(RatingFragment.class, f -> f.setPresenter(new RatingPresenter(router.get(), (OrderRepositoryImpl) activeOrderApi.get(),
        appSettings.get())));
    fragment(ProcessingDestinationAddressFragment.class, f -> f.setPresenter(new ProcessingDestinationAddressPresenter(
        activeOrderApi.get(), router.get())));
    fragment(DestinationAddressesFragment.class, f -> f.setPresenter(new DestinationAddressesPresenter(tripStateApi.get(),
        serviceInfo.get(), router.get())));
    fragment(EditOrderCommentFragment.class, f -> f.setPresenter(new EditOrderCommentPresenter(router.get(), eventBus.get(),
        tripStateApi.get(), activeOrderApi.get())));
    fragment(EditOrderOptionsFragment.class, f -> f.setPresenter(new EditOrderOptionsPresenter(router.get(), eventBus.get(),
        activeOrderApi.get(), serviceInfo.get())));
    fragment(RangeOptionsFragment.class, f -> f.setPresenter(new RangeOptionsPresenter(router.get(), tripStateApi.get(),
        serviceInfo.get())));
    fragment(TimePickerFragment.class, f -> f.setPresenter(new TimePickerPresenter(router.get(), tripStateApi.get())));
    fragment(AddressDetailsEditFragment.class, f -> f.setPresenter(new AddressDetailsEditPresenter(router.get(), eventBus.get(),
        profileStore.get(), tripStateApi.get(), routeApi.get(), activeOrderApi.get())));
    fragment(GeocodingFragment.class, f -> f.setPresenter(new GeocodingPresenter(router.get(), serviceInfo.get(),
        profileStore.get(), appSettings.get(), tripStateApi.get(), activeOrderApi.get(), eventBus.get(), addressSource.get(),
        addressSearch.get())));
    fragment(TabGeocodingFragment.class, f -> f.setPresenter(new TabGeocodingPresenter(historyApi.get(), routeApi.get(),
        addressSearch.get())));
    fragment(SearchOnMapFragment.class, f -> f.setPresenter(new SearchOnMapPresenter(router.get(), serviceInfo.get(),
        addressSource.get(), tripStateApi.get(), activeOrderApi.get(), eventBus.get(), routeApi.get())));
    // PaymentSelectionPresenter shares cardOrders with both order creation screens,
    // OrderProcessingPresenter and ReplenishmentSelectionPresenter.
    fragment(PaymentSelectionFragment.class, f -> f.setPresenter(new PaymentSelectionPresenter(router.get(), eventBus.get(),
        serviceInfo.get(), tripStateApi.get(), cardOrders.get(), activeOrderApi.get())));
    // AdditionCardPresenter and ReplenishmentPresenter take only the router.
    fragment(AdditionCardFragment.class, f -> f.setPresenter(new AdditionCardPresenter(router.get())));
    fragment(ReplenishmentFragment.class, f -> f.setPresenter(new ReplenishmentPresenter(router.get())));
    fragment(ReplenishmentSelectionFragment.class, f -> f.setPresenter(new ReplenishmentSelectionPresenter(router.get(),
        cardOrders.get())));
    fragment(AgreementFragment.class, f -> f.setPresenter(new AgreementPresenter(router.get())));
    // LoginPresenter and ConfirmRegistrationPresenter share the same authApi and profileStore
    // instances.
    fragment(LoginFragment.class, f -> f.setPresenter(new LoginPresenter(router.get(), authApi.get(), profileStore.get())));
    fragment(ConfirmRegistrationFragment.class, f -> f.setPresenter(new ConfirmRegistrationPresenter(authApi.get(),
        profileStore.get(), eventBus.get(), router.get())));
    fragment(ProfileFragment.class, f -> f.setPresenter(new ProfilePresenter(router.get(), eventBus.get(), activeOrderApi.get(),
        serviceInfo.get(), appSettings.get(), profileStore.get())));
    fragment(EditProfileNameFragment.class, f -> f.setPresenter(new EditProfileNamePresenter(router.get(), eventBus.get(),
        profileStore.get())));
    fragment(EditProfileEmailFragment.class, f -> f.setPresenter(new EditProfileEmailPresenter(router.get(), eventBus.get(),
        profileStore.get())));
    fragment(SettingsFragment.class, f -> f.setPresenter(new SettingsPresenter(appSettings.get(), serviceInfo.get(),
        tripStateApi.get(), router.get())));
    fragment(AboutAppFragment.class, f -> f.setPresenter(new AboutAppPresenter(router.get(), appSettings.get())));
    // HistoryPresenter and HistoryDetailsPresenter share one historyApi; HistoryDetailsPresenter
    // also takes orderDetails, as OrderProcessingPresenter does.
    fragment(HistoryFragment.class, f -> f.setPresenter(new HistoryPresenter(router.get(), historyApi.get())));
    fragment(HistoryDetailsFragment.class, f -> f.setPresenter(new HistoryDetailsPresenter(router.get(), eventBus.get(),
        serviceInfo.get(), tripStateApi.get(), historyApi.get(), addressSource.get(), activeOrderApi.get(), orderDetails.get(),
        appSettings.get())));
    fragment(MyAddressFragment.class, f -> f.setPresenter(new MyAddressPresenter(router.get(), routeApi.get(),
        addressSource.get(), tripStateApi.get(), serviceInfo.get())));
    fragment(MyAddressDetailsFragment.class, f -> f.setPresenter(new MyAddressDetailsPresenter(router.get(), routeApi.get())));
    fragment(ChatFragment.class, f -> f.setPresenter(new ChatPresenter(activeOrderApi.get(), router.get())));
    fragment(FailScreenFragment.class, f -> f.setPresenter(new FailScreenPresenter(router.get(), appSettings.get())));
    // PromoCodePresenter is the only user of referralApi.
    fragment(PromoCodeFragment.class, f -> f.setPresenter(new PromoCodePresenter(referralApi.get(), loyaltyApi.get(),
        appSettings.get(), router.get())));
    // The bonus screens share one loyaltyApi, which the splash, menu and order creation presenters
    // also hold.
    fragment(BonusesRegistrationFragment.class, f -> f.setPresenter(new BonusesRegistrationPresenter(router.get(),
        loyaltyApi.get())));
    fragment(BonusesTypeBasicFragment.class, f -> f.setPresenter(new BonusesTypeBasicPresenter(router.get(), loyaltyApi.get())));
    fragment(BonusesTypeVipFragment.class, f -> f.setPresenter(new BonusesTypeVipPresenter(loyaltyApi.get(), router.get())));
    fragment(BonusHistoryFragment.class, f -> f.setPresenter(new BonusHistoryPresenter(loyaltyApi.get(), router.get())));
    // BonusInfoPresenter and QrCodeGeneratePresenter need only the router.
    fragment(BonusInfoFragment.class, f -> f.setPresenter(new BonusInfoPresenter(router.get())));
    fragment(QrCodeGenerateFragment.class, f -> f.setPresenter(new QrCodeGeneratePresenter(router.get())));
    fragment(HitchhikingCreateTicketFragment.class, f -> f.setPresenter(new HitchhikingCreateTicketPresenter(router.get(),
        hitchhikeApi.get(), serviceInfo.get())));
    fragment(HitchhikingEditTicketFragment.class, f -> f.setPresenter(new HitchhikingEditTicketPresenter(router.get(),
        hitchhikeApi.get(), serviceInfo.get())));
    fragment(HitchhikingFilterFragment.class, f -> f.setPresenter(new HitchhikingFilterPresenter(router.get(),
        hitchhikeApi.get(), serviceInfo.get())));
    // MyOrdersPresenter is, with OrderProcessingPresenter, one of the two presenters given the
    // application Context.
    fragment(MyOrdersFragment.class, f -> f.setPresenter(new MyOrdersPresenter(context.get(), router.get(),
        hitchhikeApi.get(), serviceInfo.get())));
  }

  /**
   * Builds a new ServiceNotSupportedPresenter for either overlay fragment; both depend on
   * addressSource alone.
   */
  private void serviceNotSupported(BaseServiceNotSupportedOverlayFragment f) {
    f.setPresenter(new ServiceNotSupportedPresenter(addressSource.get()));
  }

  /** Every BaseFragment also gets the injector its child fragments are injected from. */
  private <T extends BaseFragment> void fragment(Class<T> type, AndroidInjector<T> members) {
    // Wraps the screen's lambda so the child injector is always set first and the screen's own
    // setters run after it.
    bind(type, f -> {
      f.setDispatchingAndroidInjector(androidInjector.get());
      members.inject(f);
    });
  }

  private <T> void bind(Class<T> type, AndroidInjector<T> members) {
    // The factory ignores the instance and returns the same injector every time, so all state
    // comes from the providers.
    AndroidInjector.Factory<T> factory = instance -> members;
    // put replaces any earlier entry, so a class registered twice keeps only its last lambda.
    injectors.put(type, () -> factory);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static <T> Provider<T> single(Provider delegate) {
    // DoubleCheck calls the delegate at most once, under a lock, and then returns that value to
    // every caller on every thread.
    return (Provider<T>) DoubleCheck.provider(delegate);
  }

  @SuppressWarnings("unchecked")
  private static <T> Provider<T> cast(Provider<?> factory) {
    // Only changes the static type; unlike single, nothing is cached.
    return (Provider<T>) factory;
  }

  public static final class Builder implements AppComponent.Builder {
    /**
     * Holds the Application until build; calling application again replaces it.
     */
    private Application application;

    private Builder() {
    }

    @Override
    public Builder application(Application application) {
      this.application = application;
      return this;
    }

    @Override
    public AppComponent build() {
      // A builder without an Application fails here, before any provider is made, with the message
      // android.app.Application must be set.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // Each build makes a separate graph, so singletons are shared within one component, not
      // across the process.
      return new DaggerAppComponent(application);
    }
  }
}
