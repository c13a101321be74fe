# Stand-in for the product's configurator uninstall script: removes the configurator's settings.
file delete [file join $cfg(root) bin dps install dpscfg.conf]
puts "configurator settings removed"
